/*
 * Sets groupIndex from the tapped tab, which is one of six, then scrolls the list to the top and
 * refreshes the adapter.
 */
package com.cyralio;

import android.view.View;

import moshi.lrzy.cdki.R;

final class NumberTabClickListener implements View.OnClickListener {
	final NumberActivity activity;
	
	NumberTabClickListener(NumberActivity na) {
		activity = na;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.number_item1:
			activity.groupIndex = 0;
			break;
		case R.id.number_item2:
			activity.groupIndex = 1;
			break;
		case R.id.number_item3:
			activity.groupIndex = 2;
			break;
		case R.id.number_item4:
			activity.groupIndex = 3;
			break;
		case R.id.number_item5:
			activity.groupIndex = 4;
			break;
		case R.id.number_item6:
			activity.groupIndex = 5;
			break;
		}
		// An unmatched id leaves groupIndex unchanged, but the list still scrolls and refreshes.
		activity.listView.smoothScrollToPosition(0);
		// This makes the list read counts and rows again for the new group.
		activity.adapter.notifyDataSetChanged();
	}

}
