/*
 * Opens the camera on a thread that starts itself in the constructor and stores the camera in the
 * light activity. If the activity paused meanwhile, the camera is released; otherwise, with
 * auto-open set, the flash task is posted after 10 ms.
 */
package com.cyralio;

import android.hardware.Camera;

/**
 * 打开相机线程
 */
final class CameraOpener extends Thread {
    final LightActivity activity;
    public CameraOpener(LightActivity lightActivity) {
        super();
        activity = lightActivity;
        // Starting is the last step, so the activity field is set before run can read it.
        start();
    }

    @Override
    public final void run() {
        try {
            activity.camera = Camera.open();
            if(activity.paused) {
                activity.camera.release();
            }
            else if(activity.autoOpenFlash) {
                activity.flashHandler.postDelayed(activity.flashRunnable, 10);
            }
        } catch(Exception e) {
            // toggleFlash then shows that the flash cannot be used.
            activity.flashAvailable = false;
        }
    }
}
