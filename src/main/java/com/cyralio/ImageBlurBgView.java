/*
 * Shows an image the user can drag, in one of two modes. Unblurred, originalBitmap is drawn scaled
 * into drawRect over an orange fill, and dragging pans it within the view bounds. With showBlur
 * set, blurredBitmap is drawn, and dragging moves only blurOffsetX, which is applied only when
 * horizontal is set. updateScale recomputes the scaled size from scale and pulls the offsets back
 * so the image still reaches the view's right and bottom edges.
 */
package com.cyralio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ImageBlurBgView extends View {
	Bitmap originalBitmap, blurredBitmap, blurCache;
	Canvas bufferCanvas = new Canvas(), blurCanvas = new Canvas();
	float imageWidth, imageHeight; // 真实图片的缩放前长宽
	float scale; // 图片显示的缩放尺度
	float offsetX, offsetY; // 显示的位置偏移
	float scaledWidth, scaledHeight;
	Rect clipRect = new Rect(0, 0, 0, 0);
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	boolean showBlur, horizontal;
	int viewWidth, viewHeight, bitmapWidth;
	float blurOffsetX;
	ImageMainActivity activity;
	Handler handler = new Handler();
	Runnable updateTask = new BlurViewRefreshTask(this);
	float lastX, lastY;
	int blurLevel;
	RectF drawRect = new RectF(0, 0, 0, 0);
	BlurThread blurThread;
	static float minScale;

	public ImageBlurBgView(Context context) {
		super(context);
	}

	public ImageBlurBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void updateScale() {
		scaledWidth = imageWidth * scale;
		scaledHeight = imageHeight * scale;
		// Offsets are zero or negative; e.g. a 1000 px image at scale 0.8 is 800 wide, so in a 720
		// px view an offsetX of -100 gives 100 + 720 > 800 and becomes -80.
		if (-offsetX + viewWidth > scaledWidth)
			offsetX = -(scaledWidth - viewWidth);
		if (-offsetY + viewHeight > scaledHeight)
			offsetY = -(scaledHeight - viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBlur) {
			if (horizontal)
				canvas.drawBitmap(blurredBitmap, blurOffsetX, 0, null);
			else
				canvas.drawBitmap(blurredBitmap, 0, 0, null);
		} else {
			canvas.drawColor(0xFFFF6600);
			canvas.setDrawFilter(drawFilter);
			drawRect.set(offsetX, offsetY, offsetX + scaledWidth, offsetY + scaledHeight);
			canvas.drawBitmap(originalBitmap, null, drawRect, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取坐标
			lastX = event.getX();
			lastY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			float disX = event.getX() - lastX;
			float disY = event.getY() - lastY;
			// Deltas are measured from the previous event, so each move pans by the finger's step.
			lastX = event.getX();
			lastY = event.getY();
			if (showBlur) {
				blurOffsetX += disX;
				// blurOffsetX stays within -bitmapWidth..0.
				if (blurOffsetX < -bitmapWidth)
					blurOffsetX = -bitmapWidth;
				else if (blurOffsetX > 0)
					blurOffsetX = 0;
			} else {
				offsetX += disX;
				float maxX = scaledWidth - viewWidth;
				// maxX is how far the image may slide left; keeping offsetX within -maxX..0 stops
				// the view edge passing the image edge.
				if (offsetX < -maxX)
					offsetX = -maxX;
				else if (offsetX > 0)
					offsetX = 0;

				offsetY += disY;
				float maxY = scaledHeight - viewHeight;
				if (offsetY < -maxY)
					offsetY = -maxY;
				else if (offsetY > 0)
					offsetY = 0;
			}

			invalidate();
			break;
		}
		// Returning true keeps the move events of the gesture coming to this view.
		return true;
	}
}
