/*
 * Animates a bitmap that enters from a random edge and wanders on a heading that curves left,
 * right or straight at random, resetting once fully off screen. reset picks a start delay, size,
 * speed, heading and an entry point just outside the matching edge. draw picks a new curve every
 * 0–49 active frames. updateMatrix turns and moves the sprite, then builds the matrix that scales
 * the bitmap to the sprite size at its position.
 */
package com.cyralio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public final class SpinningSprite extends Particle {
	
	Bitmap bitmap;
	Matrix matrix = new Matrix();
	float speed, baseSpeed, size, scaledHeight;
	int direction, angle, turnTimer, startDelay;
	boolean active, bigScreen;
	
	public SpinningSprite(int sw, int sh, Bitmap b) {
		this.screenWidth = sw;
		this.screenHeight  = sh;
		this.bitmap = b;
		if (sw >= 1000 || sh >= 1000)
			this.bigScreen = true;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		this.size = screenWidth / 20;
		this.scaledHeight = h / (w / this.size);
		if (sw > sh) {
			this.size = screenHeight / 20;
			this.scaledHeight = h / (w / this.size);
		}

		baseSpeed = size / 30f;
		if (bigScreen) 
			baseSpeed *= 2;
		
		reset();
	}
	
	private void reset() {
		startDelay = random.nextInt(50);
		// The side is 0.5 to 3.5 times the base size, and the speed is 0.5 to 4 times baseSpeed.
		width = height = ((size * (1 + random.nextInt(7))) / 2f);
		speed = (baseSpeed * (1 + random.nextInt(8))) / 2f;
		
		angle = random.nextInt(360);
		if (angle < 90) {
			posX = -width;
			posY = random.nextInt(screenHeight);
		} else if (angle < 180) {
			posX = random.nextInt(screenWidth - (int)width);
			posY = -height;
		} else if (angle < 270) {
			posX = screenWidth;
			posY = random.nextInt(screenHeight);
		} else {
			posX = random.nextInt(screenWidth - (int)width);
			posY = screenHeight;
		}
	}

	private void updateMatrix(int curve){
		if (active) {
			// curve is -1, 0 or 1, and abs keeps the heading non-negative for the quadrant
			// branches.
			angle = (angle + curve) % 360;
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
		}

		// The two opposite translations cancel, so the net transform scales the bitmap to width by
		// height and moves its corner to the position.
		matrix.setTranslate(width/2f,  width/2f);
		matrix.preTranslate(-width/2f, -width/2f);
		matrix.preScale(width / bitmap.getWidth(), height / bitmap.getHeight());
		matrix.postTranslate(posX, posY);
	}

	@Override
	public final void draw(Canvas canvas, boolean enableMovement) {
		this.active = enableMovement;
		if (startDelay > 0) {
			--startDelay;
			return;
		}
		
		if (active) {
			--turnTimer;
			// Clamping turns the first decrement from 0 into 0 again, so a curve is chosen on the
			// first active frame.
			if (turnTimer < 0)
				turnTimer = 0;

			if (turnTimer == 0) {
				turnTimer = random.nextInt(50);
				direction = random.nextInt(3);
			}
		}

		if (direction == 0) {
			updateMatrix(0);
		} else if (direction == 1) {
			updateMatrix(-1);
		} else {
			updateMatrix(1);
		}
		
		canvas.drawBitmap(bitmap, matrix, null);

		if (active) {
			bounds.set(posX, posY, posX + width, posY + height);
			// Entry points sit exactly on these limits, so a new sprite is not reset before it
			// moves in.
			if (posX < -width || posX > screenWidth || posY < -height || posY > screenHeight) {
				reset();
			}
		}
	}
}
