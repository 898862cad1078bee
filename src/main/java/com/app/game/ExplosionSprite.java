/*
 * Sizes a sprite to a tenth of the screen's shorter side, keeping the first bitmap's aspect ratio,
 * and starts it centred on the screen. frame, advanceFrame and dragging keep their default values
 * here.
 */
package com.app.game;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

/**
 * The player's plane, sized to a tenth of the width, or of the height in landscape.
 */
public final class ExplosionSprite
{
    List<Bitmap> bitmaps;
    int frame;
    float x, y;
    float width;
    float height;
    RectF bounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    boolean advanceFrame;
    boolean dragging;

    int screenWidth;
    int screenHeight;

    // Constructor.
    public ExplosionSprite(int width, int height, List<Bitmap> bitmaps)
    {
        screenWidth = width;
        screenHeight = height;
        this.bitmaps = bitmaps;

        int bitWidth = this.bitmaps.get(0).getWidth();
        int bitHeight = this.bitmaps.get(0).getHeight();

        // A width of 1080 gives 108; on a 1920 by 1080 landscape screen the height is used
        // instead, which also gives 108.
        this.width = screenWidth / 10;
        this.height = (bitHeight / ((float)bitWidth / this.width));

        if (screenWidth > screenHeight)
        {
            this.width = (screenHeight / 10);
            this.height = (bitHeight / ((float)bitWidth / this.width));
        }

        // With width 108 on a 1080-wide screen, x is (1080 - 108) / 2 = 486.
        x = (screenWidth - this.width) / 2.0f;
        y = (screenHeight - this.height) / 2.0f;
    }
}
