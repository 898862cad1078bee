/*
 * Draws a slowly panning full-view background that cycles through four bundled images. setup must
 * run first: it sizes an offscreen buffer to the view, picks a random start image and loads it
 * cropped to the view width and twice the view height. Each onDraw moves the visible window one
 * pixel up or down, and at either end it reverses direction and loads the next image. A newly
 * loaded image fades in, and the buffer is then copied to the screen. setScrolling posts or
 * removes the refresh task.
 */
package com.cyralio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Random;

public class FloatImage extends View {
	static final Random random = new Random();
	Bitmap currentImage, bufferBitmap;
	int imageWidth, imageHeight, scrollRange, bgIndex, alpha = 255;
	boolean scrollingDown = true, running;
	Rect destRect, srcRect;
	Canvas bufferCanvas;
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	Paint paint = new Paint(), alphaPaint = new Paint();
	int scrollOffset;
	final Handler handler = new Handler();
	final Runnable scrollTask = new FloatImageRefreshTask(this);

	public FloatImage(Context context) {
		super(context);
	}

	public FloatImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void loadNextBackground() {
		// Index wraps within 0..3, so bg1 to bg4 are used in turn, and the previous bitmap is
		// recycled before the next decode.
		bgIndex++;
		if (bgIndex == 4)
			bgIndex = 0;
		if (currentImage != null)
			currentImage.recycle();

		String fileName = "/res/drawable-xhdpi/bg" + (1 + bgIndex) + ".jpg";
		currentImage = BitmapCache.decodeResource(fileName, decodeOptions);
		currentImage = PreviewActivity.cropBitmap(currentImage, srcRect.width(), srcRect.height() * 2);
		imageWidth = currentImage.getWidth();
		imageHeight = currentImage.getHeight();
		// Window height in image pixels, keeping the view's aspect; for a 720x1280 view, a 720 px
		// wide crop gives 1280, half the height if the crop is 2560 tall.
		scrollRange = (int) (imageWidth * 1f / srcRect.width() * srcRect.height());
		// imageWidth x scrollRange
		destRect = new Rect(0, 0, imageWidth, scrollRange);
	}

	final void recycleBitmaps() {
		if (currentImage != null) {
			currentImage.recycle();
			currentImage = null;
		}
		if (bufferBitmap != null) {
			bufferBitmap.recycle();
			bufferBitmap = null;
		}
	}

	final void setup(int w, int h) {
		srcRect = new Rect(0, 0, w, h);
		decodeOptions.inTargetDensity = new TypedValue().density;
		bufferCanvas = new Canvas();
		bufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bufferCanvas.setBitmap(bufferBitmap);
		// loadNextBackground increments first, so the first image shown is the one after the
		// random index, mod 4.
		bgIndex = random.nextInt(4);
		loadNextBackground();

		paint.setTextSize(20);
		paint.setColor(0xFFFFFFFF);
		invalidate();
	}

	final void setScrolling(boolean play) {
		running = play;
		if (running)
			handler.postDelayed(scrollTask, 5);
		else
			handler.removeCallbacks(scrollTask);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (currentImage == null) {
			canvas.drawColor(0);
			return;
		}
		if (scrollingDown) {
			scrollOffset++;
			// At the bottom the offset is clamped and the direction flips, then the next image
			// starts from that same edge.
			if (scrollOffset + scrollRange > imageHeight) {
				scrollOffset = imageHeight - scrollRange;
				scrollingDown = false;
				loadNextBackground();
				alpha = 0;
			}
		} else {
			scrollOffset--;
			// At the top the same happens in the other direction.
			if (scrollOffset < 0) {
				scrollOffset = 0;
				scrollingDown = true;
				loadNextBackground();
				alpha = 0;
			}
		}
		destRect.set(0, scrollOffset, imageWidth, scrollOffset + scrollRange);

		// Fade-in: alpha rises by 2 per frame from 0 and jumps to 255 once past 150, so the fade
		// lasts 76 frames (76 * 2 = 152).
		if (alpha < 255) {
			alpha += 2;
			if (alpha > 150)
				alpha = 255;
			alphaPaint.setAlpha(alpha);
		}
		// The buffer is never cleared, so a partly transparent new image blends over the previous
		// frame.
		bufferCanvas.drawBitmap(currentImage, destRect, srcRect, alphaPaint);

		canvas.drawBitmap(bufferBitmap, 0, 0, null);
	}
}
