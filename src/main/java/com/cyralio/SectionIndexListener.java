/*
 * Scrolls the grid to the first contact of a letter, shows that letter in the overlay and
 * schedules hideOverlayTask to run one second later.
 */
package com.cyralio;

import android.view.View;

final class SectionIndexListener implements SectionListener {
	
	final ContactActivity activity;
	
	SectionIndexListener(ContactActivity contactActivity) {
		this.activity = contactActivity;
	}
	
	@Override
	public final void showSection(String label) {
		 // A letter that opens no section is ignored.
		 if (activity.sectionPositions.get(label) == null) {
	            return;
	        }

	        int i = activity.sectionPositions.get(label);
	        activity.gridView.setSelection(i);
	        activity.letterText.setText(activity.sectionLetters[i]);
	        activity.overlayView.setVisibility(View.VISIBLE);
	        // Clearing the pending hide first leaves only one, timed from the latest jump.
	        activity.handler.removeCallbacks(activity.hideOverlayTask);
	        activity.handler.postDelayed(activity.hideOverlayTask, 1000L);
	}
}
