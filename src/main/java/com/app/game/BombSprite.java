/*
 * Sizes a bomb and the coin it leaves from the screen's shorter side, then places both centred on
 * one point each time the object is reused. The constructor fixes sizes, speed and moveStep once
 * and marks the sprite ready. placeAt marks it not ready, sets both rects, picks a new variant and
 * clears the explosion counters.
 */
package com.app.game;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;
import java.util.Random;

/**
 * Bomb with a draw rect for its explosion and a smaller rect for the coin it leaves, reusable
 * through placeAt.
 */
public final class BombSprite
{
    static final Random random = new Random();
    List<Bitmap> bitmaps;
    List<Bitmap> goldBitmaps;
    float bombWidth;
    float bombHeight;
    float goldWidth;
    float goldHeight;
    float x, y;
    RectF bounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    RectF goldBounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    int variant;
    int counter;
    boolean ready;
    boolean exploded;
    int phase;

    int screenWidth;
    int screenHeight;
    int frame;
    float moveStep;
    int speed;
    boolean large;

    // Constructor.
    public BombSprite(int width, int height, List<Bitmap> bitmaps, List<Bitmap> goldBitmaps)
    {
        screenWidth = width;
        screenHeight = height;
        this.bitmaps = bitmaps;
        this.goldBitmaps = goldBitmaps;

        // Either side at 1000 pixels or more counts as a large screen, which halves the speed from
        // 4 to 2.
        if ((screenWidth >= 1000) || (screenHeight >= 1000))
            large = true;

        speed = 4;

        if (large)
            speed = 2;

        // The bomb's aspect ratio comes from the first bitmap of the list.
        int bitWidth = this.bitmaps.get(0).getWidth();
        int bitHeight = this.bitmaps.get(0).getHeight();

        // The division is done in ints before the float store: a width of 1080 gives 216, and a
        // 400 by 300 bitmap then gets height 300 / (400 / 216.0) = 162.
        bombWidth = screenWidth / 5;
        bombHeight = bitHeight / ((float)bitWidth / bombWidth);

        // In landscape the height is used instead, so the size always follows the shorter side.
        if (screenWidth > screenHeight)
        {
            bombWidth = screenHeight / 5;
            bombHeight = bitHeight / ((float)bitWidth / bombWidth);
        }

        bitWidth = goldBitmaps.get(0).getWidth();
        bitHeight = goldBitmaps.get(0).getHeight();

        // Coin width is a fifteenth: 1080 gives 72, and each bitmap list's first bitmap keeps its
        // aspect ratio.
        goldWidth = screenWidth / 15;
        goldHeight = bitHeight / ((float)bitWidth / goldWidth);

        if (screenWidth > screenHeight)
        {
            goldWidth = screenHeight / 15;
            goldHeight = bitHeight / ((float)bitWidth / goldWidth);
        }

        // A tenth of coin width: 72 gives 7.2.
        moveStep = goldWidth / 10.0f;

        ready = true;
    }

    // Place at a point and reset
    final void placeAt(float bombX, float bombY)
    {
        // ready stays false while the bomb is placed; only the constructor sets it true.
        ready = false;

        // Both rects are centred on the given point, so the coin appears where the bomb was.
        float offsetX = bombX - (bombWidth / 2.0f);
        float offsetY = bombY - (bombHeight / 2.0f);

        x = offsetX;
        y = offsetY;
        bounds.set(x, y, x + bombWidth, y + bombHeight);

        offsetX = bombX - (goldWidth / 2.0f);
        offsetY = bombY - (goldHeight / 2.0f);
        goldBounds.set(offsetX, offsetY, offsetX + goldWidth, offsetY + goldHeight);

        // variant is 0 to 3.
        variant = random.nextInt(4);

        exploded = false;
        counter = 0;
        phase = 0;
    }
}
