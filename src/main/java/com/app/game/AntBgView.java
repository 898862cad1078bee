/*
 * Draws a full-screen background with ten SpinSprite objects cut from a five-frame sheet and
 * counts taps on them into the owning AntActivity. attach has to run first, since it loads the
 * bitmaps and creates the sprites. setRunning then starts or stops frameTask on handler and sets
 * the animating flag that each sprite's draw receives. Touches are tested in raw screen
 * coordinates against each sprite's bounds.
 */
package com.app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cyralio.BitmapCache;

import java.util.ArrayList;
import java.util.List;

public class AntBgView extends View {
	public AntBgView(Context context) {
		super(context);
	}

	public AntBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void attach(AntActivity activity) {
		this.activity = activity;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenRect = new Rect(0, 0, screenWidth, screenHeight);
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inTargetDensity = new TypedValue().density;
		background = BitmapCache.decodeResource("/res/raw/ant_bg.jpg", decodeOptions);
		Bitmap ants = BitmapCache.decodeResource("/res/raw/ants.png", decodeOptions);
		int width = ants.getWidth();
		int height = ants.getHeight();
		// Splits the sheet into five equal columns. A 500-pixel-wide sheet gives 100-pixel frames,
		// and any width left over by integer division is dropped.
		int grid = width / 5;
		for (int i = 0; i < 5; i++) {
			Bitmap src = Bitmap.createBitmap(ants, i * grid, 0, grid, height);
			antFrames.add(src);
		}
		// Only the cut frames are kept; the full sheet is recycled.
		ants.recycle();
		
		for (int i = 0; i < 10; i++) {
			// All ten sprites get the same antFrames list and screen size.
			SpinSprite sprite = new SpinSprite(screenWidth, screenHeight, antFrames);
			sprites.add(sprite);
		}
		postInvalidate();
	}
	
	final void setRunning(boolean running, boolean reset) {
		if (reset) {
			for (SpinSprite sprite : sprites) {
				sprite.reset();
			}
		}
		animating = running;
		if (running) {
			// Removing any pending frameTask before posting means repeated starts leave one
			// callback pending from here, not several.
			stopAnimation();
			handler.postDelayed(frameTask, 5);
		} else {
			stopAnimation();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (background != null) {
			canvas.drawBitmap(background, null, screenRect, null);
			// The filter is set after the background is drawn, so it smooths only the sprites.
			canvas.setDrawFilter(drawFilter);
			for (SpinSprite sprite : sprites) {
				sprite.draw(canvas, animating);
			}
		} else {
			// With no background, as before attach, the canvas is cleared to transparent.
			canvas.drawColor(0);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates match screenRect, which spans the whole display.
			float x = event.getRawX();
			float y = event.getRawY();
			int hit = 0;
			// One tap can hide several overlapping sprites, and each counts, but the sound plays
			// once per tap.
			for (SpinSprite sprite : sprites) {
				if (sprite.bounds.contains(x, y)) {
					sprite.hide();
					hit++;
				}
			}
			if (hit > 0 && activity != null) {
				activity.hitCount += hit;
				activity.countView.setText("成绩"+activity.hitCount);
				activity.hitEffect.play();
			}
			break;
		}
		
		// Returning true for every event keeps the gesture coming to this view; only ACTION_DOWN
		// scores.
		return true;
	}

	
	private void stopAnimation() {
		handler.removeCallbacks(frameTask);
	}
	AntActivity activity;
	float density;
	int screenHeight;
	int screenWidth;
	Rect screenRect;
	boolean animating; // 播放动画中
	Bitmap background;
	BitmapFactory.Options decodeOptions;
	List<Bitmap> antFrames;
	private List<SpinSprite> sprites;
	PaintFlagsDrawFilter drawFilter;

	{
		antFrames = new ArrayList<>();
		sprites = new ArrayList<>();
		// Anti-aliasing and bitmap filtering for sprite drawing.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}
	final Handler handler = new Handler();
	final Runnable frameTask = new RedrawTask(this);
	
}
