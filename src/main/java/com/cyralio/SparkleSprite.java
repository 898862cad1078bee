/*
 * Animates a sparkle drawn either as a coloured circle or as the bitmap, fading in, holding, then
 * fading out, usually while drifting. reset picks the shape, colour, target alpha, fade step, hold
 * time, drift speed, heading, position and start delay. draw waits out the delay, moves a drifting
 * sparkle, and steps alpha through the three phases. It resets when the fade-out ends or the
 * sparkle leaves the screen. One Paint carries both colour and alpha.
 */
package com.cyralio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class SparkleSprite extends Particle {

	static final int[] COLORS={0xff82d6f8, 0xffcde77c, 0xffff6600, 0xffffff00, 0xffffffff, 0xffffccff, 0xffccffff, 0xffffffcc, 0xffccccff, 0xffccffcc, 0xffffcccc};
	Bitmap bitmap;
	Paint paint = new Paint();
	float alpha, baseSize, baseHeight, speed, targetAlpha, fadeStep;
	int angle, holdFrames, delay;
	boolean bigScreen, round, moving, fadingIn;
	
	public SparkleSprite(int sw, int sh, Bitmap b) {
		this.screenWidth = sw;
		this.screenHeight  = sh;
		this.bitmap = b;
		if (screenWidth >= 1000 || screenHeight >= 1000)
			this.bigScreen = true;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		this.baseSize = screenWidth / 4;
		this.baseHeight = h / (w / this.baseSize);
		if (sw > sh) {
			this.baseSize = screenHeight / 4;
			this.baseHeight = h / (w / this.baseSize);
		}
		
		reset();
	}
	
	private void reset() {
		fadingIn = true;
		// About nine in ten sparkles drift, and two in three are circles.
		moving = random.nextInt(10) > 0;
		round = random.nextInt(3) > 0;

		if (round) {
			// Circles are 0.4–0.8 of the base size with target alpha 120–199 and a random listed
			// colour. Bitmaps are 0.5–0.8 with alpha 200–254.
			width = height = ((baseSize * (4 + random.nextInt(5))) / 10f);
			this.paint.setColor(COLORS[random.nextInt(COLORS.length)]);
			this.targetAlpha = 120 + random.nextInt(80);
		} else {
			width = height = ((baseSize * (5 + random.nextInt(4))) / 10f);
			this.targetAlpha = 200 + random.nextInt(55);
		}
		
		alpha = 0;
		
		this.fadeStep = 1 + random.nextInt(3);
		holdFrames = 50 + random.nextInt(200);

		// The base size is divided by 200 to 499. For example, base 200 gives 0.4 to 1 pixel a
		// frame, doubled on big screens.
		speed = baseSize / (200 + random.nextInt(300));

		if (this.bigScreen) {
			this.speed *= 2;
			this.fadeStep = 2 + random.nextInt(4);
			this.holdFrames = 50 + random.nextInt(100);
		}

		angle = random.nextInt(360);
		
		posX = random.nextInt(screenWidth);
		posY = random.nextInt(screenHeight);

		if (this.bigScreen) {
			delay = random.nextInt(50);
		} else {
			delay = random.nextInt(100);
		}
	}

	@Override
	public final void draw(Canvas canvas, boolean enableMovement) {
		if (delay > 0) {
			--delay;
			return;
		}
		
		if (enableMovement) {
			if (moving) {
				angle = (angle + 0) % 360;
				angle = Math.abs(angle);

				float dx = (float) (speed * Math.sin(Math.PI * (angle%90) / 180));
				float dy = (float) (speed * Math.cos(Math.PI * (angle%90) / 180));
				if (angle < 90) {
					posX += dx;
					posY -= dy;
				} else if (angle < 180) {
					posX += dy;
					posY += dx;
				} else if (angle < 270) {
					posX -= dx;
					posY += dy;
				} else {
					posX -= dy;
					posY -= dx;
				}

				if (posX < -width || posX > screenWidth || posY < -height || posY > screenHeight) {
					reset();
				}
			}

			if (fadingIn) {
				// Fade-in stops just below the target: with target 150 and step 3, alpha climbs to
				// 147. holdFrames then counts down, and fade-out ends once alpha is no more than
				// one step.
				if (alpha < (targetAlpha - fadeStep)) {
					alpha += fadeStep;
				} else if (holdFrames > 0) {
					--holdFrames;
				} else {
					fadingIn = false;
				}
			} else if (alpha > fadeStep) {
				alpha -= fadeStep;
			} else {
				reset();
			}
			
			// Alpha is pushed to the Paint only while movement is enabled.
			paint.setAlpha((int)alpha);
		}
		
		bounds.set(posX, posY, posX + width, posY + height);
		if (round) {
			// The sparkle is square, so width gives both centre offsets and the radius.
			canvas.drawCircle(posX + (width / 2f), posY + (width / 2f), width / 2f, paint);
		} else {
			canvas.drawBitmap(bitmap, null, bounds, paint);
		}
	}
}
