package com.cyralio;

/**
 * Delayed step: updates the call clock, then schedules the next tick.
 */
final class PreviewTask implements Runnable {
	final PreviewActivity activity;
	
	PreviewTask(PreviewActivity pa) {
		activity = pa;
	}
	
	public final void run() {
		activity.callView.updateTime();
		activity.scheduleTick();
	}

}
