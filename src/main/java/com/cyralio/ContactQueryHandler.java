/*
 * Takes the finished contacts query and rebuilds activity.contacts from it, with column 0 as the
 * name and column 1 as the sort key. It then rebinds the list through ContactActivity.bindAdapter.
 * A null or empty cursor leaves the current list as it was.
 */
package com.cyralio;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class ContactQueryHandler extends AsyncQueryHandler {
    final ContactActivity activity;
	
    public ContactQueryHandler(ContactActivity contactActivity, ContentResolver contentResolver) {
        super(contentResolver);
        this.activity = contactActivity;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if ((cursor != null) && (cursor.getCount() > 0)) {
            // enumerate contacts, skipping a name equal to the last added one
        	activity.contacts.clear();
        	
            cursor.moveToFirst();
            String lastName = "";
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                ContactEntry contactEntry = new ContactEntry(activity);
                String name = cursor.getString(0);
                // Rows without a name are dropped, and so is a name equal to the last one added;
                // only neighbours count, so Ann, Ann, Bob, Ann yields Ann, Bob, Ann.
                if ((name == null) || (name.length() <= 0) || (lastName.equals(name))) {
                	continue;
                }

                String sortKey = cursor.getString(1);
                contactEntry.name = name;
                contactEntry.sortKey = sortKey;
                activity.contacts.add(contactEntry);
                lastName = name;
            }

            // update data
            ContactActivity.bindAdapter(activity);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
