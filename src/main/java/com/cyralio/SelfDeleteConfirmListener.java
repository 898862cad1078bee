/*
 * Calls saveLocation with empty strings and true. Only when that returns true is the entry at
 * selectedIndex removed from the list and the list refreshed.
 */
package com.cyralio;

import android.content.DialogInterface;

final class SelfDeleteConfirmListener implements DialogInterface.OnClickListener {
	final SelfActivity activity;
	
	SelfDeleteConfirmListener(SelfActivity sa) {
		activity = sa;
	}

	public final void onClick(DialogInterface dialog, int which) {
		boolean removed = activity.saveLocation("", "", true);
		if (removed) {
			activity.locations.remove(activity.selectedIndex);
			activity.adapter.notifyDataSetChanged();
			activity.showToast("删除成功");
		} else {
			activity.showToast("删除失败");
		}
	}

}
