/*
 * Animates a target that rises through frames 0 to 5 and stays up at frame 5 for a while. It then
 * sinks back to 0 and resets, sometimes after a random wait. A tap inside its bounds while it
 * shows a frame above 0 starts a hit animation from frame 6 to the last frame. After that it sinks
 * from frame 5 back to 0. draw both paints and, when game is true, advances one step, so the
 * animation speed follows the caller's redraw rate. tryHit only changes state.
 */
package com.app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.List;
import java.util.Random;

public final class MouseSprite extends BaseTouchSprite
{
    /**
     * Frames 0 to 5 are the rise, with 5 fully up; 6 onward are the hit animation, so the list
     * needs more than six entries.
     */
    List<Bitmap> frames;
    int frame;
    Random random = new Random();
    /**
     * Number of draw steps left before the target rises; it is never negative.
     */
    int waitTimer;
    /**
     * Number of draw steps left to stay fully up at frame 5.
     */
    int hitTimer;
    /**
     * Set true on reaching frame 5, so frames below 5 then count down instead of up.
     */
    boolean retreating;
    boolean hit;

    // Constructor
    public MouseSprite(List<Bitmap> frames, RectF bounds)
    {
        this.frames = frames;
        this.bounds = bounds;

        reset();
    }

    // Reset
    final void reset()
    {
        hit = false;
        frame = 0;
        hitTimer = 0;
        retreating = false;

        // Half the time the target waits 10 to 29 steps before rising; otherwise waitTimer is
        // already 0 here, and it starts rising at once.
        if (!random.nextBoolean())
            waitTimer = random.nextInt(20) + 10;
    }

    // Draw
    @Override
    public final void draw(Canvas canvas, boolean game)
    {
        if (hit)
        {
            canvas.drawBitmap(frames.get(frame), null, bounds, null);

            if (game)
            {
                // Hit frames run forward from 6, drop to 5 after the last one, then count down to
                // 0, where reset runs. With eight frames the drawn sequence is 6, 7, 5, 4, 3, 2,
                // 1.
                if (frame >= 6)
                    frame++;

                if (frame == frames.size())
                    frame = 5;
                else if (frame < 6)
                {
                    frame--;

                    if (frame == 0)
                    {
                        hit = false;
                        reset();
                    }
                }
            }
        }
        else
        {
            canvas.drawBitmap(frames.get(frame), null, bounds, null);

            if (game)
            {
                // While waiting, frame 0 is drawn and only the timer moves; reaching 0 calls
                // reset, which may start another wait.
                if (waitTimer > 0)
                {
                    waitTimer--;

                    if (waitTimer == 0)
                        reset();
                }
                else
                {
                    // hitTimer is set to 10 on the first step at frame 5 and then counted down, so
                    // frame 5 is drawn 11 times before it sinks. The frame only moves on steps
                    // where hitTimer is 0.
                    if (frame == 5)
                    {
                        if (hitTimer == 0)
                            hitTimer = 10;
                        else if (hitTimer > 0)
                            hitTimer--;
                    }
                    else
                        hitTimer = 0;

                    if (hitTimer == 0)
                    {
                        // The target rises one frame per step; on reaching 5, retreating sends the
                        // later frames below 5 down this branch's countdown.
                        if (frame < 5)
                        {
                            if (!retreating)
                            {
                                frame++;

                                if (frame == 5)
                                    retreating = true;
                            }
                            else
                            {
                                frame--;

                                if (frame == 0)
                                {
                                    retreating = false;
                                    reset();
                                }
                            }
                        }
                        else
                        {
                            // Only frame 5 reaches this branch when not hit, since reset returns
                            // hit frames to 0; this step starts the descent.
                            frame--;

                            if (frame == 0)
                            {
                                retreating = false;
                                reset();
                            }
                        }
                    }
                }
            }
        }
    }

    // Try to hit
    @Override
    public final boolean tryHit(float x, float y)
    {
        // A tap counts only on a target that is not already hit and not at frame 0; it jumps to
        // the first hit frame.
        if (bounds.contains(x, y))
        {
            if (!hit)
            {
                if (frame > 0)
                {
                    hit = true;
                    frame = 6;

                    return true;
                }
            }
        }

        return false;
    }
}
