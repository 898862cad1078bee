/*
 * Draws a call background bitmap with a layer of animated particle sprites over it. prepare reads
 * the animation choice from default shared preferences once, measures the screen, decodes the five
 * shared sprite bitmaps if needed and refills the particle list. setBackground and setAnimating
 * then drive redraws, and the frame runnable stays posted to the handler while animating is on.
 * onDraw paints the background and then each particle, or clears to transparent when there is no
 * background.
 */
package com.cyralio;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CallBgView extends View {
	/**
	 * Static, so each sprite is decoded once and shared by every instance.
	 */
	static Bitmap heart, halo, star, bubble, firefly;
	private List<Particle> particles = new ArrayList<>();
	Bitmap backgroundBitmap;
	/**
	 * -1 marks that prepare has not yet read the preferences.
	 */
	int animIndex = -1;
	final Handler handler = new Handler();
	final Runnable frameTask = new CallBgRefresher(this);
	boolean animOpen, animating;

	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	Paint paint = new Paint();
	int width, height;
	float density;

	public CallBgView(Context context) {
		super(context);
	}

	public CallBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Tops the list up to a fixed count per animation (15, 30, 12, 50 or 15) and never removes
	 * extras; an index outside 0..4 adds nothing.
	 */
	private void fillParticles() {
		switch (animIndex) {
		case 0: // heart
			while (particles.size() < 15) {
				particles.add(new FallingLeaf(width, height, density, heart));
			}
			break;
		case 1: // firefly
			while (particles.size() < 30) {
				particles.add(new SpinningSprite(width, height, firefly));
			}
			break;
		case 2: // bubble
			while (particles.size() < 12) {
				particles.add(new BouncingSprite(width, height, bubble));
			}
			break;
		case 3: // star
			while (particles.size() < 50) {
				particles.add(new Snowflake(width, height, density, star));
			}
			break;
		case 4: // halo
			while (particles.size() < 15) {
				particles.add(new SparkleSprite(width, height, halo));
			}
			break;
		}
	}

	final void prepare() {
		if (animIndex == -1) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
			animOpen = prefs.getBoolean("animOpen", true);
			animIndex = prefs.getInt("animIndex", 0);
			// The last entry of animNames stands for a random pick, so it becomes a random index
			// below it; if animNames had 6 entries, index 5 would become one of 0..4.
			if (animIndex == SetAppActivity.animNames.length - 1)
				animIndex = new Random().nextInt(SetAppActivity.animNames.length - 1);
		}

		density = getResources().getDisplayMetrics().density;
		width = getResources().getDisplayMetrics().widthPixels;
		// Leaves out 25 dp, e.g. a 1920 px screen at density 3 gives 1920 - 75 = 1845.
		height = getResources().getDisplayMetrics().heightPixels - (int) (25 * density);
		if (heart == null)
			heart = BitmapCache.decodeResource("/res/drawable/heart.png", null);
		if (firefly == null)
			firefly = BitmapCache.decodeResource("/res/drawable/firefly.png", null);
		if (bubble == null)
			bubble = BitmapCache.decodeResource("/res/drawable/bubble.png", null);
		if (star == null)
			star = BitmapCache.decodeResource("/res/drawable/star.png", null);
		if (halo == null)
			halo = BitmapCache.decodeResource("/res/drawable/halo.png", null);

		// With animation off, the existing particle list is left as it was.
		if (animOpen) {
			particles.clear();
			fillParticles();
		}
		paint.setColor(0xFF00AAFF);
		paint.setTextSize(30);
	}

	final void setBackground(Bitmap b) {
		backgroundBitmap = b;
		if (backgroundBitmap != null)
			invalidate();
		else
			setAnimating(false);
	}

	final void setAnimating(boolean play) {
		animating = play;
		// The first frame runs after 5 ms; turning it off drops any pending frame.
		if (animating)
			handler.postDelayed(frameTask, 5);
		else
			handler.removeCallbacks(frameTask);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (backgroundBitmap != null) {
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
			canvas.setDrawFilter(drawFilter);

			// Filtering is on for the sprites, and each one is told whether animation is running.
			for (Particle p : particles)
				p.draw(canvas, animating);

		} else {
			// Color 0 is fully transparent.
			canvas.drawColor(0);
		}
	}
}
