/*
 * Handles the action menu for a list item. The first choice opens the edit dialog; any other
 * choice asks for confirmation and then runs SelfDeleteConfirmListener.
 */
package com.cyralio;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class SelfItemActionListener implements DialogInterface.OnClickListener {
	final SelfActivity activity;
	
	SelfItemActionListener(SelfActivity sa) {
		activity = sa;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the index of the chosen menu item; any value other than 0 leads to delete.
		if (which == 0) {
			SelfActivity.showEditDialog(activity);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle("温馨提示：");
			builder.setMessage("确定删除该自定义归属地？");
			builder.setPositiveButton("确定", new SelfDeleteConfirmListener(activity));
			builder.setNegativeButton("取消", null);
			builder.create().show();
		}
	}

}
