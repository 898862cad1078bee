/*
 * Holds state common to the animated sprites: screen size, position, size, a bounds rectangle
 * refilled each draw, and one random generator shared by every instance.
 */
package com.cyralio;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.Random;

public abstract class Particle {
    int screenWidth;
    int screenHeight;
    float posX;
    float posY;
    float width;
    float height;
    float density;
    
	static final Random random = new Random();
    RectF bounds = new RectF(0f,0f,0f,0f);

    public abstract void draw(Canvas canvas, boolean enableMovement);
}
