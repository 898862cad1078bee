/*
 * Animates a flake bitmap that falls while pulsing from nothing to a random peak size about its
 * centre and back. reset sets a random delay, fall speed, pulse count and position; resetSize
 * picks the next peak and per-frame resize step. draw waits out the delay, moves down, and grows
 * or shrinks. After cycleLimit pulses, or after passing the bottom, it resets.
 */
package com.cyralio;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class Snowflake extends Particle {

	Bitmap bitmap;
	float baseWidth, baseHeight;
	float maxWidth, maxHeight, fallSpeed, drift;
	int delay, cycles, cycleLimit;
	boolean growing, bigScreen;

	public Snowflake(int sw, int sh, float density, Bitmap b) {
		this.screenWidth = sw;
		this.screenHeight  = sh;
		this.bitmap = b;
		this.density = density;
		if (screenWidth >= 1000 || screenHeight >= 1000)
			this.bigScreen = true;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		this.baseWidth = this.screenWidth / 6;
		this.baseHeight = h / (w / this.baseWidth);
		if (screenWidth > screenHeight) {
			this.baseWidth = this.screenHeight / 6;
			this.baseHeight = h / (w / this.baseWidth);
		}
		
		reset(true);
	}

	private void resetSize() {
		// The peak is 2/4 to 6/4 of the base width. For example, base 100 with factor 4 and
		// divisor 25 gives drift 4, so the side grows 8 a frame and passes the peak after 13
		// frames.
		maxWidth = maxHeight = ((baseWidth * (2 + random.nextInt(5))) / 4);
		drift = maxWidth / (20 + random.nextInt(20));
		if (this.bigScreen) {
			drift = maxWidth / (20 + random.nextInt(12));
			drift *= 2;
		}
	}
	
	private void reset(boolean first) {
		width = height = 0;
		cycles = 0;
		cycleLimit = 1 + random.nextInt(3);
		growing = true;
		delay = random.nextInt(80);
		maxWidth = maxHeight = ((baseWidth * (2 + random.nextInt(5))) / 4);
		// Base 120 gives 2.4 × 1..7 / 6, which is 0.4 to 2.8 pixels a frame, multiplied by 2.2 on
		// big screens.
		fallSpeed = ((baseWidth / 50f) * (1 + random.nextInt(7))) / 6;
		if (this.bigScreen) {
			delay = random.nextInt(40);
			fallSpeed *= 2.2f;
		}

		// The compound assignment truncates the product back to an int.
		if (first)
			delay *= 1.2;
		
		resetSize();
		posX = random.nextInt(screenWidth);
		// The top edge starts up to one peak height above a random row.
		posY = random.nextInt(screenHeight) - maxHeight;
	}

	@Override
	public final void draw(Canvas canvas, boolean enableMovement) {
		if (delay > 0) {
			--delay;
			return;
		}
		
		if (enableMovement) {
			posY += fallSpeed;
			if (posY > screenHeight) {
				reset(false);
			}
		
			if (growing) {
				if (width < maxWidth) {
					posX -= drift;
					posY -= drift;
					width += (drift * 2);
					height += (drift * 2);
				} else {
					growing = false;
				}
			} else {
				// The side can drop below zero by less than one step before the pulse ends, and
				// the next growth starts from that value.
				if (width > 0) {
					posX += drift;
					posY += drift;
					width -= (drift * 2);
					height -= (drift * 2);
				} else {
					resetSize();
					
					growing = true;
					++cycles;
					// cycleLimit is 1 to 3, so a flake pulses at most three times before a full
					// reset.
					if (cycles == cycleLimit) {
						reset(false);
					}
				}
			}
		}

		bounds.set(posX, posY, posX + width, posY + height);
		canvas.drawBitmap(bitmap, null, bounds, null);
	}
}
