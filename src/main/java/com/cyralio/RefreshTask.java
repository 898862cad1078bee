/*
 * Refreshes the main activity's time and date, then reposts itself on the activity's handler every
 * 60 seconds.
 */
package com.cyralio;

/**
 * 自动刷新时间
 */
final class RefreshTask implements Runnable {
    final MainActivity activity;
    RefreshTask(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public final void run() {
        activity.updateTime();
        activity.updateDate();
        activity.handler.postDelayed(this, 60000);
    }
}
