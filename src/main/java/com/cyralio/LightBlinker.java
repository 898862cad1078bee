/*
 * Drives a flashing light on the light activity's view. Each run advances a shared index through a
 * 12-step cycle, paints that step's colour and reposts itself on the activity's police handler, so
 * the cycle keeps going as long as the handler runs it. Steps 0 to 5 flash opaque blue three times
 * and steps 6 to 11 flash opaque red three times, with black between flashes. The closing black
 * step of each burst waits 150 ms instead of 50, so a full cycle takes 10×50 + 2×150 = 800 ms.
 */
package com.cyralio;

/**
 * 警灯闪烁任务
 */
final class LightBlinker implements Runnable {
    final LightActivity activity;

    LightBlinker(LightActivity lightActivity) {
        activity = lightActivity;
    }

    @Override
    public final void run() {
        // The index is incremented before it is checked, so a run finding 11 wraps to 0. The step
        // shown is always the one after the stored value.
        activity.policeIndex++;
        if (activity.policeIndex == 12) {
            activity.policeIndex = 0;
        }
        if (activity.policeIndex == 0) {
            activity.policeLightView.setBackgroundColor(0xFF0000FF);
            activity.policeHandler.postDelayed(this, 50);
        } else if (activity.policeIndex == 1) {
            activity.policeLightView.setBackgroundColor(0xFF000000);
            activity.policeHandler.postDelayed(this, 50);
        } else if (activity.policeIndex== 2) {
            activity.policeLightView.setBackgroundColor(0xFF0000FF);
            activity.policeHandler.postDelayed(this, 50);
        } else if (activity.policeIndex == 3) {
            activity.policeLightView.setBackgroundColor(0xFF000000);
            activity.policeHandler.postDelayed(this, 50);
        } else if (activity.policeIndex == 4) {
            activity.policeLightView.setBackgroundColor(0xFF0000FF);
            activity.policeHandler.postDelayed(this, 50);
        } else if (activity.policeIndex == 5) {
            activity.policeLightView.setBackgroundColor(0xFF000000);
            // The longer black pause marks the change from the blue burst to the red burst.
            activity.policeHandler.postDelayed(this, 150);
        } else if (activity.policeIndex == 6) {
            activity.policeLightView.setBackgroundColor(0xFFFF0000);
            activity.policeHandler.postDelayed(this, 50);
        } else if (activity.policeIndex == 7) {
            activity.policeLightView.setBackgroundColor(0xFF000000);
            activity.policeHandler.postDelayed(this, 50);
        } else if (activity.policeIndex == 8) {
            activity.policeLightView.setBackgroundColor(0xFFFF0000);
            activity.policeHandler.postDelayed(this, 50);
        } else if (activity.policeIndex == 9) {
            activity.policeLightView.setBackgroundColor(0xFF000000);
            activity.policeHandler.postDelayed(this, 50);
        } else if (activity.policeIndex == 10) {
            activity.policeLightView.setBackgroundColor(0xFFFF0000);
            activity.policeHandler.postDelayed(this, 50);
        } else if (activity.policeIndex == 11) {
            activity.policeLightView.setBackgroundColor(0xFF000000);
            // This step is the longer pause that ends the red burst before the cycle returns to
            // blue at index 0.
            activity.policeHandler.postDelayed(this, 150);
        }
    }
}
