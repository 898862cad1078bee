/*
 * Counts the round down once per second: each run decrements timeLeft and posts itself again after
 * 1000 ms, until timeLeft reaches 0 and state 1 is set.
 */
package com.app.game;

final class MouseTimerTask implements Runnable
{
    final MouseActivity activity;

    MouseTimerTask(MouseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.timeLeft--;

        if (activity.timeLeft == 0)
            activity.setGameState(1);
        else
        {
            activity.updateTimeView();
            activity.timerHandler.postDelayed(this, 1000);
        }
    }
}
