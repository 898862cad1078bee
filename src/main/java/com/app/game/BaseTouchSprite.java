/*
 * Base for sprites that draw themselves and report whether a touch point hits them.
 */
package com.app.game;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class BaseTouchSprite
{
    RectF bounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

    public abstract void draw(Canvas canvas, boolean game);
    public abstract boolean tryHit(float x, float y);
}
