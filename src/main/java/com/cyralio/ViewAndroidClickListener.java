/*
 * Maps ViewAndroid's buttons to its callback: hide_btn calls hide, yes_btn calls answer, and both
 * break_btn and no_btn call hangUp. Each call is skipped while callback is null. A hands-free
 * click still flips handsFree and its background even when callback is null.
 */
package com.cyralio;

import android.view.View;

import moshi.lrzy.cdki.R;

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
				androidView.callback.hangUp();
			}
			break;
		case R.id.hf_btn:
			// hf_btn is a toggle. The background and callback.setHandsFree both follow the new value
			// of handsFree.
			androidView.handsFree = !androidView.handsFree;
			// The pressed drawable marks hands-free as on and the normal one as off.
			if(androidView.handsFree) {
				androidView.handsFreeButton
				.setBackgroundResource(R.drawable.android_yes_btn_press);
			} else {
				androidView.handsFreeButton
				.setBackgroundResource(R.drawable.android_hf_btn);
			}
			if(androidView.callback != null) {
				androidView.callback.setHandsFree(androidView.handsFree);
			}
			break;
		case R.id.yes_btn:
			if (androidView.callback != null) {
				androidView.callback.answer();
			}
			break;
		case R.id.no_btn:
			if (androidView.callback != null) {
				androidView.callback.hangUp();
			}
			break;
		}
	}
}
