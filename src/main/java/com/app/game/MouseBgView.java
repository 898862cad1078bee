/*
 * Draws a background and nine MouseSprite holes laid out as a centred 3-by-3 grid, each using a
 * ten-frame sheet, and counts taps that a sprite accepts into the owning MouseActivity. attach
 * sets up the bitmaps and the grid. setRunning starts or stops frameTask and the animating flag
 * passed to each sprite's draw. Touches go to every sprite's tryHit, which decides whether the tap
 * scores.
 */
package com.app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.cyralio.BitmapCache;

import java.util.ArrayList;
import java.util.List;

public class MouseBgView extends View {

	public MouseBgView(Context context) {
		super(context);
	}

	public MouseBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void attach(MouseActivity activity) {
		this.activity = activity;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenRect = new Rect(0, 0, screenWidth, screenHeight);
		background = BitmapCache.decodeResource("/res/raw/mouse_bg.jpg", null);

		Bitmap mouses = BitmapCache.decodeResource("/res/raw/mouses.png", null);
		int width = mouses.getWidth();
		int height = mouses.getHeight();
		// Ten equal columns are cut; leftover width from integer division is dropped.
		int grid = width / 10;
		for (int k = 0; k < 10; k++) {
			Bitmap src = Bitmap.createBitmap(mouses, k * grid, 0, grid, height);
			mouseFrames.add(src);
		}
		mouses.recycle();
		
		// 地鼠碰撞区域
		int margin = (int) (30 * density);
		int mw = screenWidth - margin*2;
		if (screenWidth > screenHeight) {
			mw = screenHeight - margin*2;
		}
		int sw = mw / 3;
		int sh = (screenHeight - mw)/2;
		int px = (screenWidth - mw)/2;
		int n = 0;
		// n runs from 0 to 8, row n/3 and column n%3, filling the grid row by row.
		while (n < 9) {
			int y = n / 3;
			int x = n % 3;
			x = x * sw + px;
			y = y * sw + sh;
			RectF frame = new RectF(x, y, x + sw, y + sw);
			MouseSprite sprite = new MouseSprite(mouseFrames, frame);
			sprites.add(sprite);
			n++;
		}
	}
	
	final void setRunning(boolean running, boolean reset) {
		if (reset) {
			for (MouseSprite sprite : sprites) {
				sprite.reset();
			}
		}
		animating = running;
		if (animating) {
			stopAnimation();
			// Clearing first leaves a single frameTask pending however often play is started.
			handler.postDelayed(frameTask, 5);
		} else {
			stopAnimation();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (background != null) {
			// Set before the background is drawn, so the filter applies to the background and the
			// sprites alike.
			canvas.setDrawFilter(drawFilter);
			canvas.drawBitmap(background, null, screenRect, null);
			for (MouseSprite sprite : sprites) {
				sprite.draw(canvas, animating);
			}
		} else {
			canvas.drawColor(0);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are truncated to whole pixels before tryHit.
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			int hit = 0;
			// Every sprite is asked, so one tap can score on more than one hole, yet the sound
			// plays once.
			for (MouseSprite sprite : sprites) {
				if (sprite.tryHit(x, y)) {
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
		
		// Consuming every event keeps the gesture on this view; only the initial press scores.
		return true;
	}

	
	private void stopAnimation() {
		handler.removeCallbacks(frameTask);
	}
	MouseActivity activity;
	float density; // 屏幕密度
	int screenHeight;
	int screenWidth;
	Rect screenRect;
	boolean animating; // 播放动画中
	Bitmap background;
	private List<MouseSprite> sprites;
	List<Bitmap> mouseFrames;
	PaintFlagsDrawFilter drawFilter;

	{
		mouseFrames = new ArrayList<>();
		sprites = new ArrayList<>();
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}
	final Handler handler = new Handler();
	final Runnable frameTask = new MouseBgRedrawTask(this);

}
