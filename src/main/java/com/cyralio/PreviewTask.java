package com.cyralio;

/**
 * Delayed step: answers the preview call, then schedules the hide.
 */
final class PreviewTask implements Runnable {
	final PreviewActivity activity;
	
	PreviewTask(PreviewActivity pa) {
		activity = pa;
	}
	
	public final void run() {
		activity.callView.answerCall();
		activity.scheduleHide();
	}

}
