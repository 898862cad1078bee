package com.cyralio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the dialer prefilled with the tapped entry's number; it does not place the call.
 */
final class NumberItemClickListener implements AdapterView.OnItemClickListener {
	final NumberActivity activity;
	
	NumberItemClickListener(NumberActivity na) {
		activity = na;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the group selected by groupIndex, the same group the adapter shows.
		NumberEntry item = activity.numberGroups.get(activity.groupIndex).get(position);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + item.number));
		activity.startActivity(intent);
	}

}
