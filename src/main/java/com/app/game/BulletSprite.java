/*
 * Sizes a bullet to a twenty-fifth of the screen's shorter side, keeps the bitmap's aspect ratio,
 * and derives its per-step speed from its height. A new bullet starts inactive.
 */
package com.app.game;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.Random;

public final class BulletSprite
{
    static final Random random = new Random();
    Bitmap bitmap;
    int path;
    float width;
    float height;
    RectF bounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    float speed;
    boolean inactive;
    float x, y;

    int screenWidth;
    int screenHeight;
    boolean large;

    // Constructor.
    public BulletSprite(int width, int height, Bitmap bitmap)
    {
        screenWidth = width;
        screenHeight = height;
        this.bitmap = bitmap;

        if ((screenWidth >= 1000) || (screenHeight >= 1000))
            large = true;

        int bitWidth = this.bitmap.getWidth();
        int bitHeight = this.bitmap.getHeight();

        // The division is done in ints: 1080 / 25 gives 43.
        this.width = screenWidth / 25;
        this.height = (bitHeight / ((float)bitWidth / this.width));

        if (screenWidth > screenHeight)
        {
            this.width = (screenHeight / 25);
            this.height = (bitHeight / ((float)bitWidth / this.width));
        }

        // With height 43, this gives 10.75 per step, or about 16.5 when the height is divided by
        // 2.6 on a large screen.
        speed = this.height / 4f;

        if (large)
            speed = this.height / 2.6f;

        // PlaneBgRedrawTask's collision loop skips inactive bullets.
        inactive = true;
    }
}
