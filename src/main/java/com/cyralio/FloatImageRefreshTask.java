/*
 * Redraws FloatImage and posts floatImage.scrollTask again after 5 ms while running is true.
 * Clearing running stops the chain.
 */
package com.cyralio;

final class FloatImageRefreshTask implements Runnable {
	
	final FloatImage floatImage;
	
	FloatImageRefreshTask(FloatImage floatImage) {
		this.floatImage = floatImage;
	}

	@Override
	public final void run() {
		if (floatImage.running) {
			floatImage.invalidate();
			floatImage.handler.postDelayed(floatImage.scrollTask, 5);
		}
	}
}
