package com.cyralio;

final class PreviewCallbacksImpl implements PanelController {
	final PreviewActivity activity;
	
	PreviewCallbacksImpl(PreviewActivity pa) {
		activity = pa;
	}
	
	@Override
	public final void answer() {
		// The ringing always stops first. hideOnAnswer then picks between closing the screen and
		// only showing the hide buttons.
		activity.flashController.stop();
		if (activity.hideOnAnswer) {
			activity.finish();
		} else {
			activity.callView.showHideButtons();
		}
	}

	@Override
	public final void setHandsFree(boolean enable) {
	}

	@Override
	public final void hangUp() {
		activity.finish();
	}

	@Override
	public final void hide() {
		activity.finish();
	}

}
