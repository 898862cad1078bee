/*
 * Moves an animated sprite across the screen along a heading that drifts. It enters from an edge
 * chosen by its angle, moves speed pixels per step along that heading, and keeps, decreases or
 * increases the angle by one degree per step. draw always paints; when its updating argument is
 * true it also advances the animation, the movement and the bounds. Leaving the screen calls
 * reset. hide clears the bounds and shows the last bitmap for 20 updating draws before reset
 * brings the sprite back.
 */
package com.app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.List;

public final class SpinSprite extends BaseSprite
{
    Matrix matrix = new Matrix();
    List<Bitmap> bitmaps;
    float speed;
    /**
     * Heading in degrees from 0 to 359: 0 moves up, 90 right, 180 down and 270 left in screen
     * coordinates.
     */
    int angle;

    /**
     * Updating draws left before a new spin direction is picked.
     */
    int directionTimer;
    /**
     * 0 keeps the angle, 1 turns it by -1 and 2 by +1 per step.
     */
    int spinDirection;
    /**
     * Draws to skip after a reset before the sprite appears, 0 to 19.
     */
    int startDelay;
    /**
     * Updating draws that the removed pose lasts, starting at 20.
     */
    int deathTimer;

    /**
     * Step counter: the bitmap shown is frameIndex / 3, or frameIndex / 2 on a large screen.
     */
    int frameIndex;
    /**
     * Copy of draw's argument, read by rotate to decide whether to move.
     */
    boolean updating;
    boolean removed;
    boolean largeScreen;

    // Constructor
    public SpinSprite(int width, int height, List<Bitmap> bitmaps)
    {
        screenWidth = width;
        screenHeight = height;
        this.bitmaps = bitmaps;

        if ((screenWidth >= 1000) || (screenHeight >= 1000))
            largeScreen = true;

        int bitWidth = this.bitmaps.get(0).getWidth();
        int bitHeight = this.bitmaps.get(0).getHeight();

        this.width = screenWidth / 4;
        this.height = bitHeight / ((float)bitWidth / this.width);

        if (screenWidth > screenHeight)
        {
            this.width = screenHeight / 4;
            this.height = bitHeight / ((float)bitWidth / this.width);
        }

        // With width 270 on a 1080-wide screen and a square bitmap, the height is 270, so the
        // speed is about 10.4, or 16.6 on a large screen.
        speed = this.height / 26f;
        if (largeScreen)
            speed *= 1.6f;

        reset();
    }

    // Rotate
    private void rotate(int direction)
    {
        if (updating)
        {
            // Keeps angle within 0..359; turning -1 from 0 gives 359.
            angle = (angle + direction + 360) % 360;

            // The angle within its quarter gives the sine and cosine parts, and each branch maps
            // them onto that quarter's axes. At 120 degrees quarterAngle is 30, so x grows by
            // speed·cos 30 and y by speed·sin 30.
            int quarterAngle = angle % 90;

            float xSpeed = (float)(speed * Math.sin(quarterAngle * Math.PI / 180F));
            float ySpeed = (float)(speed * Math.cos(quarterAngle * Math.PI / 180F));

            if (angle < 90)
            {
                x += xSpeed;
                y -= ySpeed;
            }
            else if (angle < 180)
            {
                x += ySpeed;
                y += xSpeed;
            }
            else if (angle < 270)
            {
                x -= xSpeed;
                y += ySpeed;
            }
            else
            {
                x -= ySpeed;
                y -= xSpeed;
            }
        }

        // Built back to front: scale to width by height, rotate about (width/2, width/2), then
        // move to (x, y). It is rebuilt on every visible draw, so a paused sprite keeps its angle
        // and position.
        matrix.setTranslate(width / 2f, width / 2f);
        matrix.preRotate(angle);
        matrix.preTranslate(-width / 2f, -width / 2f);
        // The scale uses the first bitmap's size for every frame, so all frames are expected to
        // share that size.
        matrix.preScale(width / bitmaps.get(0).getWidth(), height / bitmaps.get(0).getHeight());
        matrix.postTranslate(x, y);
    }

    // Reset
    final void reset()
    {
        frameIndex = 0;
        removed = false;
        deathTimer = 20;
        startDelay = random.nextInt(20);
        angle = random.nextInt(360);

        // Angles 0 to 89 start past the left edge, 90 to 179 above the top, 180 to 269 past the
        // right and 270 to 359 below the bottom; the other coordinate is random.
        if (angle < 90)
        {
            x = -width;
            y = random.nextInt(screenHeight);
        }
        else if (angle < 180)
        {
            x = random.nextInt(screenWidth - (int)width);
            y = -height;
        }
        else if (angle < 270)
        {
            x = screenWidth;
            y = random.nextInt(screenHeight);
        }
        else
        {
            x = random.nextInt(screenWidth - (int)width);
            y = screenHeight;
        }
    }

    // Draw
    @Override
    public final void draw(Canvas canvas, boolean updating)
    {
        this.updating = updating;

        // During the delay nothing is drawn, and the delay counts down even when not updating.
        if (startDelay > 0)
        {
            startDelay--;
            return;
        }

        if (!removed)
        {
            int frameId = frameIndex / 3;

            if (largeScreen)
                frameId = frameIndex / 2;

            // Reaching the last bitmap's index wraps to 0, so the last bitmap is only used for the
            // removed pose. With 5 bitmaps and a step of 3, frameIndex 0 to 11 shows bitmaps 0 to
            // 3 and 12 wraps.
            if (frameId == (bitmaps.size() - 1))
            {
                frameIndex = 0;
                frameId = 0;
            }

            if (this.updating)
            {
                directionTimer--;

                if (directionTimer < 0)
                    directionTimer = 0;

                // A new direction and a duration of 0 to 49 are picked when the timer reaches 0; a
                // duration of 0 makes the next updating draw pick again.
                if (directionTimer == 0)
                {
                    directionTimer = random.nextInt(50);
                    spinDirection = random.nextInt(3);
                }
            }

            // rotate only moves the sprite when updating is set, but it always rebuilds the
            // matrix.
            if (spinDirection == 0)
                rotate(0);
            else if (spinDirection == 1)
                rotate(-1); // Spin counter clockwise
            else
                rotate(1); // Spin clockwise

            canvas.drawBitmap(bitmaps.get(frameId), matrix, null);

            if (this.updating)
            {
                // bounds follow the sprite only on updating draws; a paused sprite keeps its last
                // bounds.
                bounds.set(x, y, x + width, y + height);

                frameIndex++;

                // A sprite that has just entered sits exactly at -width, -height or the screen
                // size, which these strict tests do not count as off-screen.
                if ((x < -width) || (x > screenWidth) ||
                    (y < -height) || (y > screenHeight))
                    reset();
            }
        }
        else
        {
            // The matrix is not rebuilt here, so the last bitmap is drawn where the sprite was
            // when hidden.
            canvas.drawBitmap(bitmaps.get(bitmaps.size() - 1), matrix, null);

            if (this.updating)
            {
                deathTimer--;

                // After 20 updating draws, reset starts a new pass from an edge.
                if (deathTimer <= 0)
                    reset();
            }
        }
    }

    // Hide
    @Override
    public final void hide()
    {
        // A second call does nothing while removed; bounds stay empty until the first updating
        // draw after reset.
        if (!removed)
        {
            bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
            removed = true;
        }
    }
}
