/*
 * Maps ViewWin's layouts to its callback: hide_layout calls hide, yes_layout calls answer, and
 * both break_layout and no_layout call hangUp. No call is sent while callback is null. A
 * hands-free click still flips handsFree and recolours its layout even then.
 */
package com.cyralio;

import android.view.View;

import moshi.lrzy.cdki.R;

final class ViewWinClickListener implements View.OnClickListener {
	final ViewWin winView;

	ViewWinClickListener(ViewWin viewWin)
	{
		this.winView = viewWin;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.hide_layout:
			if(winView.callback != null) {
				winView.callback.hide();
			}
			break;
		case R.id.break_layout:
			if(winView.callback != null) {
				winView.callback.hangUp();
			}
			break;
		case R.id.hf_layout:
			// hf_layout toggles handsFree. The colour and callback.setHandsFree both follow the new
			// value.
			winView.handsFree = !winView.handsFree;
			if(winView.handsFree) {
				// The pressed colour marks hands-free as on and the normal colour marks it as off.
				winView.hfLayout.setBackgroundColor(winView.getResources().getColor(R.color.win_btn_hf_press));
			} else {
				winView.hfLayout.setBackgroundColor(winView.getResources().getColor(R.color.win_btn_hf));
			}
			if(winView.callback != null) {
				winView.callback.setHandsFree(winView.handsFree);
			}
			break;
		case R.id.yes_layout:
			if(winView.callback != null) {
				winView.callback.answer();
			}
			break;
		case R.id.no_layout:
			if(winView.callback != null) {
				winView.callback.hangUp();
			}
			break;
		}
	}
}
