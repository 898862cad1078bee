package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the host
 * owns and Robolectric does not have. It keeps phone rows in memory, as inserted through it
 * (display_name, sort_key, data1 = the number), and answers the queries the app makes:
 * data/phones, optionally with "data1 = ?" and a sort on sort_key, and phone_lookup/NUMBER.
 * Tests register it with Robolectric.setupContentProvider.
 */
public class ContactsProvider extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(new ContentValues(values));
		return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<ContentValues> found = new ArrayList<ContentValues>();
		boolean lookup = uri.getPathSegments().get(0).equals("phone_lookup");
		for (ContentValues row : rows) {
			String number = row.getAsString("data1");
			if (lookup) {
				// Phone lookup matches numbers as a dialer would, ignoring formatting and prefixes.
				if (number != null && PhoneNumberUtils.compare(number, uri.getLastPathSegment()))
					found.add(row);
			} else if (selection == null || (selection.equals("data1 = ?") && selectionArgs[0].equals(number))) {
				found.add(row);
			}
		}
		if (sortOrder != null && sortOrder.startsWith("sort_key")) {
			final Collator collator = Collator.getInstance();
			found.sort((a, b) -> collator.compare(String.valueOf(a.getAsString("sort_key")),
					String.valueOf(b.getAsString("sort_key"))));
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : found) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				values[i] = row.get(projection[i]);
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
