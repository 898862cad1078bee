package com.cyralio;

import android.view.View;

import moshi.lrzy.cdki.R;

/**
 * Panel buttons. Each one forwards to callback and does nothing when callback is null.
 */
final class ViewAndroidClickListener implements View.OnClickListener {
	final ViewAndroid androidView;

	ViewAndroidClickListener(ViewAndroid viewAndroid)
	{
		androidView = viewAndroid;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.hide_btn:
			if(androidView.callback != null) {
				androidView.callback.hide();
			}
			break;
		case R.id.break_btn:
			if (androidView.callback != null) {
				androidView.callback.show();
			}
			break;
		case R.id.hf_btn:
			// hf_btn is a toggle. The background and callback.setEnabled both follow the new value
			// of callHidden.
			androidView.callHidden = !androidView.callHidden;
			if(androidView.callHidden) {
				androidView.handsFreeButton
				.setBackgroundResource(R.drawable.android_yes_btn_press);
			} else {
				androidView.handsFreeButton
				.setBackgroundResource(R.drawable.android_hf_btn);
			}
			if(androidView.callback != null) {
				androidView.callback.setEnabled(androidView.callHidden);
			}
			break;
		case R.id.yes_btn:
			if (androidView.callback != null) {
				androidView.callback.reset();
			}
			break;
		case R.id.no_btn:
			if (androidView.callback != null) {
				androidView.callback.show();
			}
			break;
		}
	}
}
