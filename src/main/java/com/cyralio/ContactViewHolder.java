/*
 * Keeps a row's image and name views so a recycled row skips findViewById.
 */
package com.cyralio;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
	ImageView image;
	TextView nameText;
	final ContactAdapter adapter;

	ContactViewHolder(ContactAdapter contactAdapter) {
		this.adapter = contactAdapter;
	}
}
