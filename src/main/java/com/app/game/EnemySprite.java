/*
 * Sizes an enemy to a sixth of the screen's shorter side, keeping the bitmap's aspect ratio, and
 * sets its speed from its height. A new enemy starts inactive.
 */
package com.app.game;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.Random;

public final class EnemySprite
{
    static final Random random = new Random();
    Bitmap bitmap;
    int bulletPath;
    float width;
    float height;
    float x, y;
    RectF bounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    float speed;
    boolean inactive;
    int shots;

    int screenWidth;
    int screenHeight;
    boolean large;

    // Constructor.
    public EnemySprite(int width, int height, Bitmap bitmap)
    {
        screenWidth = width;
        screenHeight = height;
        this.bitmap = bitmap;

        if ((screenWidth >= 1000) || (screenHeight >= 1000))
            large = true;

        int bitWidth = this.bitmap.getWidth();
        int bitHeight = this.bitmap.getHeight();

        // A width of 1080 gives 180, and a 200 by 150 bitmap then gets height 150 / (200 / 180.0)
        // = 135.
        this.width = screenWidth / 6;
        this.height = (bitHeight / ((float)bitWidth / this.width));

        if (screenWidth > screenHeight)
        {
            this.width = (screenHeight / 6);
            this.height = (bitHeight / ((float)bitWidth / this.width));
        }

        // A height of 135 gives 9 per step, or 13.5 when the height is divided by 10 on a large
        // screen.
        speed = this.height / 15f;

        if (large)
            speed = this.height / 10f;

        inactive = true;
    }
}
