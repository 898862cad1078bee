package com.cyralio;

/**
 * Per tick, only a width change stores the new size, re-measures the slider and reloads the background. A
 * height change alone is ignored.
 */
final class ScreenSizeChecker implements Runnable {
	final CallPreviewView controller;

	ScreenSizeChecker(CallPreviewView previewView) {
		this.controller = previewView;
	}

	@Override
	public final void run() {
		int width = this.controller.getResources().getDisplayMetrics().widthPixels;
		int height = this.controller.getResources().getDisplayMetrics().heightPixels;

		if (width != this.controller.screenWidth) {
			this.controller.screenWidth = width;
			this.controller.screenHeight = height;

			this.controller.callView.startDragAnimation();
			this.controller.loadBackground();
		}

		// Updates the clock and schedules the next tick on every run.
		this.controller.callView.updateTime();
		this.controller.scheduleTick();
	}
}
