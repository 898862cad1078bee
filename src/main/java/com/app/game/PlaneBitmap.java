/*
 * Holds a bitmap with two screen-sized rects, one just above the top edge and one covering the
 * screen. It also keeps a speed of 2, or 4 when either side is 1000 pixels or more.
 */
package com.app.game;

import android.graphics.Bitmap;
import android.graphics.RectF;

public final class PlaneBitmap
{
    Bitmap bitmap;
    int width;
    int height;

    RectF offscreenRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    RectF screenRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

    int speed;
    boolean large;

    // Constructor
    public PlaneBitmap(int width, int height, Bitmap bitmap)
    {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;

        if ((this.width >= 1000) || (this.height >= 1000))
            large = true;

        // offscreenRect ends at y 0, directly above screenRect.
        offscreenRect.set(0, -this.height, this.width, 0);
        screenRect.set(0, 0, this.width, this.height);

        speed = 2;

        if (large)
            speed = 4;
    }
}
