/*
 * Finishes NoteActivity on any click on the view it is attached to.
 */
package com.cyralio;

import android.view.View;

final class NoteCloseListener implements View.OnClickListener {
	final NoteActivity activity;
	
	NoteCloseListener(NoteActivity na) {
		activity = na;
	}

	public final void onClick(View v) {
		activity.finish();
	}

}
