/*
 * Records the tapped row as selectedIndex, then shows an action menu built from
 * SelfActivity.menuItems.
 */
package com.cyralio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class SelfItemClickListener implements AdapterView.OnItemClickListener {
	final SelfActivity activity;
	
	SelfItemClickListener(SelfActivity sa) {
		activity = sa;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This is set before the dialog opens, because the edit and delete listeners read
		// selectedIndex later.
		activity.selectedIndex = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择操作：");
		SelfItemActionListener listener = new SelfItemActionListener(activity);
		builder.setNegativeButton("取消", null);
		builder.setItems(SelfActivity.menuItems, listener);
		builder.create().show();
	}

}
