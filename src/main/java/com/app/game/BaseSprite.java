/*
 * Common base for sprites that keep a screen size, a position, a size and a hit rect, and that
 * subclasses draw and hide.
 */
package com.app.game;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.Random;

public abstract class BaseSprite
{
    static final Random random = new Random();

    int screenWidth;
    int screenHeight;
    float x, y;
    float width, height;
    RectF bounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

    public abstract void draw(Canvas canvas, boolean updating);
    public abstract void hide();
}
