/*
 * Runs the plane game's frame loop. Each run advances the view, requests a redraw and posts
 * view.frameTask again after 5 milliseconds. It then tests every active enemy bullet against the
 * player's bounds. A hit retires the bullet, sets a freeze of freezeDuration frames, vibrates if
 * enabled and takes one life. At zero lives the activity is marked as over and set to state 1.
 */
package com.app.game;


final class PlaneBgRedrawTask implements Runnable
{
    final PlaneBgView view;

    // Constructor
    PlaneBgRedrawTask(PlaneBgView view)
    {
        this.view = view;
    }

    // Re-draw
    @Override
    public final void run()
    {
        view.updateFrame();
        view.invalidate();
        view.handler.postDelayed(view.frameTask, 5L);

        for (BulletSprite bullet : view.enemyBullets)
        {
            // Only flying bullets are tested; retiring one on a hit stops one bullet costing two
            // lives.
            if (!bullet.inactive)
            {
                // When the rects meet, RectF.intersect also shrinks the bullet's bounds to the
                // overlap; the bullet is retired right away, so that rect is not tested again
                // here.
                if (bullet.bounds.intersect(view.player.bounds))
                {
                    bullet.inactive = true;
                    view.freezeFrames = view.freezeDuration;

                    // With no activity attached, the bullet is still retired and the freeze still
                    // set, but no life is lost.
                    if (view.activity != null)
                    {
                        PlaneActivity activity = view.activity;

                        if (PlaneActivity.vibrateOn)
                            activity.effects.vibrator.vibrate(20);

                        activity.life--;
                        activity.refreshLifeText();

                        // Only an exact 0 ends the game, with a longer 500 ms vibration.
                        if (activity.life == 0)
                        {
                            if (PlaneActivity.vibrateOn)
                                activity.effects.vibrator.vibrate(500);

                            activity.gameOver = true;
                            activity.setMenuState(1);
                        }
                    }
                }
            }
        }
    }
}
