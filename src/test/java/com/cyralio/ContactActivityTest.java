/*
 * Covers ContactActivity's sort letters and its contact grid: jumping by letter, setting and
 * previewing an avatar, and deleting it. Contacts come from a ContactsProvider registered under
 * the com.android.contacts authority and filled with phone rows before the activity is built. The
 * grid's adapter appears later, so the test polls for it while draining the main looper. Avatar
 * steps go through the item dialog, the crop intent recorded by the shadow, and a result delivered
 * back to the activity, with the image written to the path that intent names.
 */
package com.cyralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import moshi.lrzy.cdki.R;

/** Job 3: contacts with avatars, and the sort letters it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

	/** Registers the contacts stand-in with phone rows: name, sort key, number. */
	static void contacts(String... rows) {
		// Each row is three strings in turn, so a count that is not a multiple of three throws
		// ArrayIndexOutOfBoundsException.
		ContactsProvider provider = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		for (int i = 0; i < rows.length; i += 3) {
			ContentValues values = new ContentValues();
			values.put("display_name", rows[i]);
			values.put("sort_key", rows[i + 1]);
			values.put("data1", rows[i + 2]);
			provider.insert(Uri.parse("content://com.android.contacts/data/phones"), values);
		}
	}

	static void writeImage(File file) throws Exception {
		// The result of mkdirs is ignored; the stream below fails if the directory still does not
		// exist.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 80 by 120 blank bitmap at JPEG quality 90 is enough for a file that decodes;
			// try-with-resources closes the stream.
			Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * choice is the index in the dialog's item list: the test below uses 0 to set an avatar, 1 to
	 * preview and 2 to delete.
	 */
	static void menu(GridView grid, int position, int choice) {
		grid.performItemClick(null, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void sortLetterIsTheUpperCaseInitialOrHash() {
		// The leading space is skipped and the lower-case initial comes back in upper case.
		assertEquals("B", ContactActivity.getSortLetter(" bob"));
		assertEquals("Z", ContactActivity.getSortLetter("Zhang San"));
		// Digits, a non-Latin first character, blanks and null all fall back to "#".
		assertEquals("#", ContactActivity.getSortLetter("123"));
		assertEquals("#", ContactActivity.getSortLetter("张"));
		assertEquals("#", ContactActivity.getSortLetter("  "));
		assertEquals("#", ContactActivity.getSortLetter(null));
	}

	@Test
	public void gridShowsContactsJumpsByLetterAndSetsPreviewsAndDeletesAvatars() throws Exception {
		contacts("Bob", "Bob", "13900001234", "alice", "alice", "13812345678",
				"张三", "zhang san", "13312345678", "110", "110", "110");
		ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
		// Polls for at most 200 × 10 ms of real time; the sleeps give work on other threads time
		// to post its result to the looper.
		for (int i = 0; i < 200 && activity.gridView.getAdapter() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		GridView grid = activity.gridView;
		assertEquals("联系人", ((TextView) activity.findViewById(R.id.top_text)).getText().toString());
		assertEquals(4, grid.getAdapter().getCount());
		// "#" comes first, so 110 sorts ahead of alice, Bob and the Z row for zhang san.
		assertEquals("110", ((ContactEntry) grid.getAdapter().getItem(0)).name);
		assertEquals("张三", ((ContactEntry) grid.getAdapter().getItem(3)).name);
		View cell = grid.getAdapter().getView(3, null, grid);
		assertEquals("张三", ((TextView) cell.findViewById(R.id.contact_item_name)).getText().toString());
		// The cell has a background even though no avatar has been set yet.
		assertNotNull(cell.findViewById(R.id.contact_item_image).getBackground());

		// Touching "B" on the letter bar jumps to Bob and shows the letter for a second.
		ContactLetterView letters = (ContactLetterView) activity.findViewById(R.id.letter_view);
		// "B" is the bar's third row out of 27. Aiming at the middle of that row, 540 px of height
		// gives y = 50, and 50 / 540 × 27 = 2.5, which truncates to 2.
		float y = (2 + 0.5f) * letters.getHeight() / 27;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals(2, grid.getSelectedItemPosition());
		assertEquals("B", activity.letterText.getText().toString());
		assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, activity.overlayView.getVisibility());

		// Set an avatar for alice: the crop result "temp" is renamed to her name.
		menu(grid, 1, 0);
		// The crop request is read back from the shadow, and its output extra names the file to
		// write.
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("image/*", crop.getType());
		// The test plays the crop app's part by writing the image where the intent asks before
		// reporting RESULT_OK.
		writeImage(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		File avatar = new File(BitmapCache.imageDir + "alice");
		assertTrue(avatar.exists());
		assertNotNull(BitmapCache.getBitmap("alice"));

		// With no crop file the note shows and the setting fails.
		menu(grid, 2, 0);
		// Bob's crop file is never written, so an OK result still fails to set an avatar.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent());
		assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bg_add_note_view).getVisibility());

		menu(grid, 1, 1);
		// The preview choice opens PreviewActivity, passing the contact's name.
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("alice", preview.getStringExtra("contactName"));

		menu(grid, 1, 2);
		// Deleting asks for confirmation first; the file goes only after the positive button is
		// pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(avatar.exists());
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
	}
}
