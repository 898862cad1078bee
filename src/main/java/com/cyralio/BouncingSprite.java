/*
 * Animates a bitmap that enters from a screen edge and bounces around inside the screen, one step
 * per draw call. The constructor sizes a square sprite from the shorter screen side and picks a
 * random heading in degrees (0 up, 90 right, 180 down, 270 left). It places the sprite on the edge
 * that heading leads away from, then sets a step length. Each draw mirrors the heading off any
 * edge it has crossed and re-rolls the step. It then advances along the heading and paints into
 * the shared bounds rectangle.
 */
package com.cyralio;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class BouncingSprite extends Particle {
	
	Bitmap bitmap;
	float step;
	int angle;
	boolean bigScreen;
	
	public BouncingSprite(int w, int h, Bitmap b) {
		this.screenWidth = w;
		this.screenHeight  = h;
		this.bitmap = b;
		if (screenWidth >= 1000 || screenHeight >= 1000)
			this.bigScreen = true;

		int sw = bitmap.getWidth();
		int sh = bitmap.getHeight();
		
		this.width = this.screenWidth / 8;
		this.height = sh / (sw / this.width);
		if (screenWidth > screenHeight) {
			this.width = this.screenHeight / 8;
			this.height = sh / (sw / this.width);
		}
		// The side becomes 4/5, 5/5 or 6/5 of the base width. For example, a portrait screen 800
		// wide gives a base of 100 and a side of 80, 100 or 120.
		this.width = this.height = this.width * (4 + random.nextInt(3)) / 5;
		
		angle = random.nextInt(360);
		// Exact multiples of 90 become 45, so the heading never lies on an axis.
		if (angle % 90 == 0) angle  = 45;
		// Each quadrant starts on the edge opposite its motion: up-right on the left edge,
		// down-right on the top, down-left on the right, and up-left on the bottom. nextInt throws
		// unless half the screen dimension exceeds the sprite side.
		if (angle < 90) {
			posX = 0;
			posY = screenHeight /2 + random.nextInt(screenHeight /2 - (int)height) - 10;
		} else if (angle < 180) {
			posX = width + random.nextInt(screenWidth /2 - (int)width);
			posY = 0;
		} else if (angle < 270) {
			posX = screenWidth - width;
			posY = height + random.nextInt(screenHeight /2 - (int)height);
		} else {
			posX = screenWidth /2 + random.nextInt(screenWidth /2 - (int)width) - 10;
			posY = screenHeight - height;
		}

		this.pickSpeed();
	}

	private void pickSpeed() {
		// Width is divided by 15 to 19, and big screens (either side at least 1000) multiply by
		// 1.6. For example, width 100 with divisor 16 gives 6.25, or 10 on a big screen.
		this.step = width / (15 + random.nextInt(5));
		if (this.bigScreen) this.step *= 1.6f;
	}
	
	@Override
	public final void draw(Canvas canvas, boolean enableMovement) {
		if (enableMovement) {
			angle = (angle + 0) % 360;
			angle = Math.abs(angle);

			boolean pickNewSpeed = false;
			// Only the first crossed edge in the order left, right, top, bottom is handled per
			// frame. The position is clamped and the heading mirrored. For example, at the left
			// edge heading 300 becomes 90 - 30 = 60, and 225 becomes 135.
			if (posX < 0) {
				pickNewSpeed = true;
				posX = 0;
				if (angle < 270) {
					angle = (90 - (angle % 90) + 90);
				} else {
					angle = (90 - (angle % 90));
				}
			} else if (posX > screenWidth - width) {
				pickNewSpeed = true;
				posX = screenWidth - width;
				if (angle < 90) {
					angle = (90 - (angle) + 270);
				} else {
					angle = (90 - (angle % 90) + 180);
				}
			} else if (posY < 0) {
				pickNewSpeed = true;
				posY = 0;
				if (angle < 90) {
					angle = (90 - (angle) + 90);
				} else {
					angle = (90 - (angle % 90) + 180);
				}
			} else if (posY > screenHeight - height) {
				pickNewSpeed = true;
				posY = screenHeight - height;
				if (angle < 180) {
					angle = (90 - (angle % 90));
				} else {
					angle = (90 - (angle % 90) + 270);
				}
			}
			
			if (pickNewSpeed)
				this.pickSpeed();
			
			// The components are taken within the heading's quadrant and rotated into screen axes,
			// where y grows downward. For example, heading 135 uses 45 degrees, so the sprite
			// moves 0.707·step right and down.
			float dx = (float) (step * Math.sin(Math.PI * (angle%90) / 180));
			float dy = (float) (step * Math.cos(Math.PI * (angle%90) / 180));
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
		}
		
		// Bounds are set even with movement off, so the sprite still draws in place.
		this.bounds.set(posX, posY, posX + width, posY + height);
		canvas.drawBitmap(bitmap, null, bounds, null);
	}
}
