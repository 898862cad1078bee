/*
 * Responds to a tap on a contact by storing its position in the activity and showing an action
 * dialog that lists ContactActivity.menuItems with a cancel button.
 */
package com.cyralio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactActivity activity;

	ContactItemClickListener(ContactActivity contactActivity) {
		this.activity = contactActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// selectedPosition holds the tapped position. The menu and delete listeners read it back
		// to find the contact.
		this.activity.selectedPosition = position;

		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.activity);
		builder.setTitle("\u8bf7\u9009\u62e9\u64cd\u4f5c\uff1a");
		ContactItemMenuListener menuListener = new ContactItemMenuListener(activity);
		// A null listener means cancel only dismisses the dialog.
		builder.setNegativeButton("\u53d6\u6d88", null);
		// Picking an item passes its index to ContactItemMenuListener as which.
		builder.setItems(ContactActivity.menuItems, menuListener);

		builder.create().show();
	}
}
