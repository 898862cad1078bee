/*
 * Runs on the view's handler after a blur. It redraws the view and, with an activity attached,
 * shows the level, restores the confirm label and clears busy.
 */
package com.cyralio;

final class BlurViewRefreshTask implements Runnable {
	
	final ImageBlurBgView blurView;
	
	BlurViewRefreshTask(ImageBlurBgView blurView) {
		this.blurView = blurView;
	}

	@Override
	public final void run() {
		blurView.invalidate();
		if (blurView.activity != null) {
			ImageMainActivity activity = blurView.activity;
			activity.blurValue.setText(blurView.blurLevel + "B");
			activity.confirmButton.setText("确定");
			activity.busy = false;
		}
	}
}
