/*
 * Maps ViewIphone's layouts to its callback: hide_layout calls hide, yes_layout calls answer, and
 * both break_layout and no_layout call hangUp. No call is sent while callback is null. A
 * hands-free click still flips handsFree and swaps its drawable even then.
 */
package com.cyralio;

import android.view.View;

import moshi.lrzy.cdki.R;

final class ViewIphoneClickListener implements View.OnClickListener {
	final ViewIphone iphoneView;

	ViewIphoneClickListener(ViewIphone viewIphone)
	{
		this.iphoneView = viewIphone;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.hide_layout:
			if(iphoneView.callback != null) {
				iphoneView.callback.hide();
			}
			break;
		case R.id.break_layout:
			if(iphoneView.callback != null) {
				iphoneView.callback.hangUp();
			}
			break;
		case R.id.hf_layout:
			// hf_layout toggles handsFree. The drawable and callback.setHandsFree both receive the new
			// value.
			iphoneView.handsFree = !iphoneView.handsFree;
			if(iphoneView.handsFree) {
				// yes_btn marks hands-free as on and hf_btn marks it as off.
				iphoneView.hfLayout.setBackgroundResource(R.drawable.yes_btn);
			} else {
				iphoneView.hfLayout.setBackgroundResource(R.drawable.hf_btn);
			}
			if(iphoneView.callback != null) {
				iphoneView.callback.setHandsFree(iphoneView.handsFree);
			}
			break;
		case R.id.yes_layout:
			if(iphoneView.callback != null) {
				iphoneView.callback.answer();
			}
			break;
		case R.id.no_layout:
			if(iphoneView.callback != null) {
				iphoneView.callback.hangUp();
			}
			break;
		}
	}
}
