/*
 * Animates a leaf bitmap that rises from the bottom of the screen on a slanted path, pulsing in
 * size, and restarts at the bottom once it leaves the top. reset sizes it from the shorter screen
 * side, sets speed, pulse rate and a random column, then calls chooseDirection for a heading. draw
 * waits out a start delay, then cycles three stages: stage 0 counts frames, stage 1 grows the leaf
 * about its centre to three times its size, and stage 2 shrinks it back and picks a new heading.
 */
package com.cyralio;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class FallingLeaf extends Particle {

	Bitmap bitmap;
	float speed, dx, dy;
	float minWidth, maxWidth, minHeight, maxHeight, shrinkRate;
	int direction, stage, frame, delay, frameLimit = 40;
	boolean bigScreen;

	public FallingLeaf(int w, int h, float density, Bitmap b) {
		this.screenWidth = w;
		this.screenHeight  = h;
		this.bitmap = b;
		this.density = density;
		if (w >= 1000 || h >= 1000)
			this.bigScreen = true;
		
		reset(true);
	}

	private void chooseDirection() {
		boolean left = random.nextBoolean();
		// Headings 20 (up-right) and 340 (up-left) are each 20 degrees off vertical. The leaf is
		// forced right near the left edge and left near the right edge.
		if (posX < width) {
			left = false;
		} else if (posX > screenWidth - (width * 2)) {
			left = true;
		}
		
		if(left)
			direction = 340;
		else
			direction = 20;
		
		dx = (float) (speed * Math.sin(Math.PI * (direction%90) / 180));
		dy = (float) (speed * Math.cos(Math.PI * (direction%90) / 180));		
		
		frame = 0;
	}
	
	private void reset(boolean first) {
		this.width = this.height = this.minHeight = this.minWidth = screenWidth / 8;
		if (screenWidth > screenHeight)
			this.width = this.height = this.minHeight = this.minWidth = screenHeight / 8;

		this.maxWidth = this.maxHeight = this.width * 3;
		speed = width / (10 + random.nextInt(6));
		frameLimit = 30;
		// Growth per frame is twice shrinkRate. For example, base 100 and frameLimit 30 give
		// shrinkRate 200/75 ≈ 2.67, so the side grows 5.33 a frame and passes 300 after 38 frames.
		shrinkRate = (this.maxWidth - this.width) / (float)(frameLimit * 2.5);
		if (this.bigScreen) {
			speed = width / (5 + random.nextInt(5));
			frameLimit = 25;
			shrinkRate = (this.maxWidth - this.width) / (float)(frameLimit * 2.5);
		}
		// A leaf starting in stage 1 begins by growing at once.
		stage = random.nextInt(2);
		posX = random.nextInt(screenWidth - (int)width);
		posY = screenHeight;

		chooseDirection();
		
		// Only the first reset sets a staggered start delay; later resets restart immediately.
		if (first) {
			if (this.bigScreen) {
				delay = random.nextInt(150);
			} else {
				delay = random.nextInt(200);
			}
		}
	}
	
	@Override
	public final void draw(Canvas canvas, boolean enableMovement) {
		if (delay > 0) {
			--delay;
			return;
		}
		
		if (enableMovement) {
			if (stage == 0) {
				++frame;
			}
			
			// frame advances only in stage 0. After frameLimit + 1 counted frames the leaf
			// switches to stage 1, and on that switching frame it does not move.
			if (frame > frameLimit) {
				stage = 1;
				frame = 0;
			} else {
				if (stage == 1) {
					// Shifting the corner by shrinkRate while the side changes by twice that keeps
					// the leaf centred.
					posX -= shrinkRate;
					posY -= shrinkRate;
					width += (shrinkRate * 2);
					height += (shrinkRate * 2);
					
					if (width > maxWidth) {
						width = maxWidth;
						height = maxHeight;
						stage = 2;
					}
				} else if (stage == 2) {
					posX += shrinkRate;
					posY += shrinkRate;
					width -= (shrinkRate * 2);
					height -= (shrinkRate * 2);

					if (width < minWidth) {
						width = minWidth;
						height = minHeight;
						stage = 0;
						chooseDirection();
					}
				}
				
				if (direction < 90) {
					posX += dx;
					posY -= dy;
				} else if (direction < 180) {
					posX += dy;
					posY += dx;
				} else if (direction < 270) {
					posX -= dx;
					posY += dy;
				} else {
					posX -= dy;
					posY -= dx;
				}
			}
			
			// Once the leaf is completely above the top, reset returns it to the bottom with new
			// random values.
			if (posY < -height) {
				reset(false);
			}
		}

		bounds.set(posX, posY, posX + width, posY + height);
		canvas.drawBitmap(bitmap, null, bounds, null);
		
	}
}
