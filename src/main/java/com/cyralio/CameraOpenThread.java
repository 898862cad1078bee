package com.cyralio;

import android.hardware.Camera;

final class CameraOpenThread extends Thread {
	
	final FlashController controller;

	/**
	 * The thread starts itself in the constructor, so the controller must be ready before it is
	 * created.
	 */
	public CameraOpenThread(FlashController flashController) {
		super();
		this.controller = flashController;
		this.start();
	}
	
	@Override
	public final void run() {
		try {
			controller.camera = Camera.open();
			// With stopped set, the camera is released at once. Otherwise the thread waits 200
			// ms and creates a TorchThread if none exists.
			if (controller.stopped) {
				controller.camera.release();
			} else {
				sleep(200);
				if (controller.torchThread == null) {
					controller.torchThread = new TorchThread(controller);
				}
			}
		} catch (Exception e) {}
	}
}
