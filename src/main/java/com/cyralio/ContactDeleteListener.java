package com.cyralio;

import android.content.DialogInterface;

import java.io.File;

/**
 * Removes the image file for the contact at selectedPosition and evicts it from both cache tiers.
 */
final class ContactDeleteListener implements DialogInterface.OnClickListener {
	
	final ContactActivity activity;
	ContactDeleteListener(ContactActivity contactActivity) {
		this.activity = contactActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ContactEntry contactEntry = activity.contacts.get(activity.selectedPosition);
		File imageFile = new File(BitmapCache.imageDir + contactEntry.name);

		if (imageFile.exists()) {
			imageFile.delete();
		}
		BitmapCache.removeCache(contactEntry.name);
		
		// The contact stays in the list. The redraw shows the default head.
		activity.adapter.notifyDataSetChanged();
		activity.showToast("\u5df2\u5220\u9664");
	}
}
