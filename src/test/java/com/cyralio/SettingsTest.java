/*
 * Robolectric tests that drive three settings activities by clicking their rows and picking
 * entries in the dialogs those clicks open, then check both the default SharedPreferences and what
 * each row shows. Every click and dialog choice idles the main looper before any assertion, so
 * posted work such as dialogs and preference writes has finished. Rows are looked up by id, and
 * each row holds a set_content view whose text or background drawable resource reveals the shown
 * value. The head grid test reads and writes files under BitmapCache.imageDir, and the flash test
 * checks that a freshly opened activity reads back what was saved.
 */
package com.cyralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import moshi.lrzy.cdki.R;

/** Jobs 11, 12 and 13: the call display, flash alert and light settings screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * setup() takes the activity through create, start and resume, so its views exist and their
	 * listeners are attached before any click.
	 */
	static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	static SharedPreferences prefs(Activity activity) {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/**
	 * The row id must name a container that holds a set_content TextView; its text is the value
	 * the row shows.
	 */
	static String content(Activity activity, int row) {
		return ((TextView) activity.findViewById(row).findViewById(R.id.set_content)).getText().toString();
	}

	/**
	 * Returns the resource id that the background drawable was built from, so callers compare it
	 * with R.drawable.checkbox_checked or checkbox_uncheck rather than with pixels.
	 */
	static int checkbox(Activity activity, int row) {
		return shadowOf(activity.findViewById(row).findViewById(R.id.set_content).getBackground()).getCreatedFromResId();
	}

	static void click(Activity activity, int row) {
		activity.findViewById(row).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Picks an entry of the dialog that the last click opened. */
	static void choose(int which) {
		// The index is passed to the dialog as its "which" argument, and it applies to whichever
		// AlertDialog was shown most recently.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void callDisplaySettingsSaveAndShowEachValue() {
		SetAppActivity activity = open(SetAppActivity.class);
		assertEquals("来电显示设置", ((TextView) activity.findViewById(R.id.top_text)).getText().toString());
		assertEquals(R.drawable.checkbox_checked, checkbox(activity, R.id.set_item1));
		click(activity, R.id.set_item1);
		// The fallback is true, so reading false proves that the click actually wrote false.
		assertFalse(prefs(activity).getBoolean("showOpen", true));
		assertEquals(R.drawable.checkbox_uncheck, checkbox(activity, R.id.set_item1));
		click(activity, R.id.set_item2);
		choose(2);
		// The fallback is 0, so reading 2 shows that the chosen index itself was stored.
		assertEquals(2, prefs(activity).getInt("callStyle", 0));
		assertEquals("时尚", content(activity, R.id.set_item2));
		click(activity, R.id.set_item3);
		choose(1);
		assertEquals(1, prefs(activity).getInt("answerMode", 0));
		assertEquals("按钮", content(activity, R.id.set_item3));
		click(activity, R.id.set_item4);
		assertTrue(prefs(activity).getBoolean("yesHide", false));
		assertEquals(R.drawable.checkbox_checked, checkbox(activity, R.id.set_item4));
		click(activity, R.id.set_item5);
		assertFalse(prefs(activity).getBoolean("animOpen", true));
		click(activity, R.id.set_item6);
		choose(3);
		assertEquals(3, prefs(activity).getInt("animIndex", 0));
		assertEquals("星星", content(activity, R.id.set_item6));

		click(activity, R.id.set_item9);
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		// Starting the preview activity is checked only through the Intent, which must carry
		// loadDefault set to true.
		assertTrue(preview.getBooleanExtra("loadDefault", false));
	}

	@Test
	public void headGridMarksTheDefaultAndSetsCustomHeadsThroughTheCrop() throws Exception {
		SetAppActivity activity = open(SetAppActivity.class);
		// Removing any DEFAULT_HEAD file left by earlier runs makes the "set default" branch below
		// find no file.
		new File(BitmapCache.imageDir + "DEFAULT_HEAD").delete();
		click(activity, R.id.set_item7);
		// The row hides itself and the grid appears in its place.
		assertEquals(View.GONE, activity.findViewById(R.id.set_item7).getVisibility());
		MyGridView grid = (MyGridView) activity.findViewById(R.id.list_view);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Five cells, where position 4 is the custom cell exercised below.
		assertEquals(5, grid.getAdapter().getCount());
		TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.contact_item_name);
		assertEquals("默认头像", first.getText().toString());

		// A built-in head is set at once.
		grid.performItemClick(null, 2, 2);
		// A built-in cell stores its grid position as headIndex, so clicking cell 2 gives 2.
		assertEquals(2, prefs(activity).getInt("headIndex", 0));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		// The custom cell: "set default" needs a DEFAULT_HEAD file first.
		grid.performItemClick(null, 4, 4);
		choose(1);
		// Without DEFAULT_HEAD, entry 1 of the custom cell's dialog only shows this toast, and
		// headIndex stays at 2.
		assertEquals("请先自定义", ShadowToast.getTextOfLatestToast());
		assertEquals(2, prefs(activity).getInt("headIndex", 0));

		// "Custom" asks for a crop into CONTACT_IMAGE/temp; its result becomes DEFAULT_HEAD.
		grid.performItemClick(null, 4, 4);
		choose(0);
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, crop.getAction());
		// The crop result is expected at the path of the "output" Uri, which must be
		// CONTACT_IMAGE's temp file.
		File temp = new File(((android.net.Uri) crop.getParcelableExtra("output")).getPath());
		assertEquals(new File(BitmapCache.imageDir + "temp"), temp);
		temp.getParentFile().mkdirs();
		// No cropping activity runs here, so the test writes a 40x60 JPEG to temp itself before
		// delivering RESULT_OK.
		try (FileOutputStream out = new FileOutputStream(temp)) {
			android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The result handler turns temp into DEFAULT_HEAD and selects the custom cell, index 4.
		assertTrue(new File(BitmapCache.imageDir + "DEFAULT_HEAD").exists());
		assertEquals(4, prefs(activity).getInt("headIndex", 0));

		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 4, 4);
		choose(1);
		// Now that DEFAULT_HEAD exists, "set default" succeeds after cell 0 was picked, and
		// headIndex reads 4 again.
		assertEquals(4, prefs(activity).getInt("headIndex", 0));
	}

	@Test
	public void flashSettingsSaveEachValueAndTheHourSlots() {
		SetFlashActivity activity = open(SetFlashActivity.class);
		click(activity, R.id.set_item1);
		assertFalse(prefs(activity).getBoolean("incomeFlash", true));
		assertEquals(R.drawable.checkbox_uncheck, checkbox(activity, R.id.set_item1));
		click(activity, R.id.set_item2);
		choose(3);
		assertEquals(3, prefs(activity).getInt("flashMode", 0));
		assertEquals("一直亮", content(activity, R.id.set_item2));
		click(activity, R.id.set_item3);
		choose(2);
		assertEquals(2, prefs(activity).getInt("flashTime", 0));
		assertEquals("2次", content(activity, R.id.set_item3));
		click(activity, R.id.set_item5);
		assertFalse(prefs(activity).getBoolean("powerSave", true));
		click(activity, R.id.set_item6);
		assertFalse(prefs(activity).getBoolean("shakeClose", true));

		// Hours 0 and 2 are switched off in the multi-choice dialog; only confirm saves them.
		click(activity, R.id.set_item4);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// One list entry for each hour of the day.
		assertEquals(24, dialog.getListView().getCount());
		choose(0);
		choose(2);
		// Ticking entries alone writes nothing; the fallback equals the all-ones string, so either
		// an absent key or an unchanged value passes.
		assertEquals("111111111111111111111111", prefs(activity).getString("flashPoint", "111111111111111111111111"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Character i stands for hour i, with 1 on and 0 off, so clearing hours 0 and 2 turns
		// "111…" into "010111…".
		assertEquals("010111111111111111111111", prefs(activity).getString("flashPoint", ""));

		// A reopened screen reads the slots back.
		SetFlashActivity again = open(SetFlashActivity.class);
		// flashPattern is indexed by hour and is filled from the saved string when the activity is
		// created.
		assertFalse(again.flashPattern[0]);
		assertTrue(again.flashPattern[1]);
		assertFalse(again.flashPattern[2]);
	}

	@Test
	public void lightSettingsOpenTheFlashlightToggleAutoOpenAndSendTheShortcut() {
		SetLightActivity activity = open(SetLightActivity.class);
		click(activity, R.id.set_item1);
		assertEquals(LightActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(activity, R.id.set_item2);
		assertFalse(prefs(activity).getBoolean("autoOpenFlash", true));
		assertEquals(R.drawable.checkbox_uncheck, checkbox(activity, R.id.set_item2));
		click(activity, R.id.set_item2);
		// The second click restores true; the fallback of false proves that the write happened.
		assertTrue(prefs(activity).getBoolean("autoOpenFlash", false));
		click(activity, R.id.set_item3);
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		// The most recent broadcast is the one that the click on row 3 sent.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("手电筒", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		// The icon is compared by resource name, which is how a ShortcutIconResource refers to it.
		assertEquals(activity.getResources().getResourceName(R.drawable.light_icon), icon.resourceName);
		assertEquals(LightActivity.class.getName(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
	}
}
