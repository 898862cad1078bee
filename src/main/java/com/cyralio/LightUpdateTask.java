/*
 * Runnable that calls LightActivity.toggleFlash each time it runs.
 */
package com.cyralio;

final class LightUpdateTask implements Runnable {
	
	final LightActivity activity;
	
	LightUpdateTask(LightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.toggleFlash();
	}
}
