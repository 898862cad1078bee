/*
 * Models a cloud with a random bitmap and a random width of a half or a third of the shorter
 * screen side. Each respawn places it just above the top edge at a random x. respawn runs from the
 * constructor and can be called again to reuse the cloud. speed is 1, or 3 on a large screen.
 */
package com.app.game;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;
import java.util.Random;

public final class CloudSprite
{
    static final Random random = new Random();
    List<Bitmap> bitmaps;
    int index;
    int screenWidth;
    int screenHeight;
    RectF bounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    int speed;
    boolean large;

    // Constructor.
    public CloudSprite(int width, int height, List<Bitmap> bitmaps)
    {
        screenWidth = width;
        screenHeight = height;
        this.bitmaps = bitmaps;

        if ((screenWidth >= 1000) || (screenHeight >= 1000))
            large = true;

        speed = 1;

        if (large)
            speed = 3;

        respawn();
    }

    // Respawn.
    final void respawn()
    {
        index = random.nextInt(bitmaps.size());

        int bitWidth = bitmaps.get(index).getWidth();
        int bitHeight = bitmaps.get(index).getHeight();

        // divisor is 2 or 3, so on a 1080-wide portrait screen the width is 540 or 360.
        int divisor = random.nextInt(2) + 2;
        float width = screenWidth / divisor;
        float height = bitHeight / ((float)bitWidth / width);

        if (screenWidth > screenHeight)
        {
            width = screenHeight / divisor;
            height = bitHeight / ((float)bitWidth / width);
        }

        // x runs from 0 to screenWidth - width - 1, so the cloud stays within the screen
        // horizontally.
        float x = random.nextInt(screenWidth - (int)width);

        // The rect ends at y 0, so the cloud starts fully above the top edge.
        bounds.set(x, -height, x + width, 0);
    }
}
