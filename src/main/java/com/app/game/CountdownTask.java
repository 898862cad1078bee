/*
 * Counts the game clock down by one per run; at zero it switches the activity to state 1,
 * otherwise it updates the time view and reposts itself one second later.
 */
package com.app.game;

/**
 * 倒计时线程
 */
final class CountdownTask implements Runnable {

    final AntActivity activity;

    CountdownTask(AntActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        /*
         * 每次倒计时一次,就会减1
         */
        activity.timeLeft--;
        if (activity.timeLeft == 0) {
            activity.setGameState(1);
        } else {
            activity.updateTimeView();
            activity.timerHandler.postDelayed(this, 1000L);
        }
    }

}
