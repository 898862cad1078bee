/*
 * Starts MainActivity with a launcher intent and checks the clock, date and battery label, the six
 * home tiles, the screens each item opens, and the settings panel that slides the main layout. It
 * also covers the note screen's scrolling image and the APK export. start, text and clickOpens are
 * shared with the other test classes. clickOpens turns the next started intent into its component
 * class, so screens are compared as classes.
 */
package com.cyralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import moshi.lrzy.cdki.R;

/** Job 1, the home screen, with the screens it opens: the note screen (15) and export (17). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when the click started no activity. Class.forName needs the target class on the
	 * test classpath.
	 */
	static Class<?> clickOpens(android.app.Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	/** The README's start command: prints what the home screen shows. */
	@Test
	public void homeScreenShowsTimeDateBatteryAndTiles() {
		MainActivity activity = start();
		// Level 45 of scale 50 is 90%, and USB power gives the charging prefix.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra("scale", 50)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
		ShadowLooper.idleMainLooper();
		String time = text(activity, R.id.main_time);
		String date = text(activity, R.id.main_date);
		String power = text(activity, R.id.main_power);
		System.out.println("Home screen: " + time + " | " + date + " | " + power);
		// The time has no seconds and an hour of one or two digits. The date ends with a weekday
		// character from the set in the pattern.
		assertTrue(time, time.matches("\\d{1,2}:\\d\\d"));
		assertTrue(date, date.matches("\\d{1,2}月\\d{1,2}日 星期[日一二三四五六]"));
		assertEquals("充电: 90%", power);
		// The top bar colour is the entry of topColors at the static colorIndex, and its image
		// animation is running once the activity is set up.
		int top = ((android.graphics.drawable.ColorDrawable) activity.findViewById(R.id.top_layout).getBackground()).getColor();
		assertEquals(MainActivity.topColors[MainActivity.colorIndex], top);
		assertTrue(activity.topImage.running);
		// Level 15 of 100 with a plugged value of 4 (BATTERY_PLUGGED_WIRELESS) shows the
		// non-charging prefix.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra("scale", 100)
				.putExtra(BatteryManager.EXTRA_PLUGGED, 4));
		ShadowLooper.idleMainLooper();
		assertEquals("电量: 15%", text(activity, R.id.main_power));
		for (int id : new int[] { R.id.main_item1, R.id.main_item2, R.id.main_item3, R.id.main_item4,
				R.id.main_item5, R.id.main_item6 }) {
			View tile = activity.findViewById(id);
			// Each tile's first child is its label TextView.
			System.out.println("Tile: " + ((TextView) ((android.view.ViewGroup) tile).getChildAt(0)).getText());
			assertEquals(View.VISIBLE, tile.getVisibility());
		}
	}

	@Test
	public void tilesAndSettingsItemsOpenTheirScreens() throws Exception {
		MainActivity activity = start();
		// Each of the six tiles and each of the listed settings items opens exactly one screen.
		// set_item1 and set_item7 are left out because they close the panel and export, and start
		// no screen.
		assertEquals(PreviewActivity.class, clickOpens(activity, R.id.main_item1));
		assertEquals(ContactActivity.class, clickOpens(activity, R.id.main_item2));
		assertEquals(NumberActivity.class, clickOpens(activity, R.id.main_item3));
		assertEquals(QueryActivity.class, clickOpens(activity, R.id.main_item4));
		assertEquals(GameActivity.class, clickOpens(activity, R.id.main_item5));
		assertEquals(LightActivity.class, clickOpens(activity, R.id.main_item6));
		assertEquals(SetAppActivity.class, clickOpens(activity, R.id.set_item2));
		assertEquals(SetFlashActivity.class, clickOpens(activity, R.id.set_item3));
		assertEquals(SetLightActivity.class, clickOpens(activity, R.id.set_item4));
		assertEquals(SelfActivity.class, clickOpens(activity, R.id.set_item5));
		assertEquals(NoteActivity.class, clickOpens(activity, R.id.set_item6));
		assertEquals(ImageMainActivity.class, clickOpens(activity, R.id.set_image_blur));
	}

	@Test
	public void settingsPanelSlidesOpenAndClosedAndIgnoresTapsWhileSliding() {
		MainActivity activity = start();
		// The test keeps this LayoutParams object and reads leftMargin from it after every slide,
		// so the activity has to move the layout by changing this object's margin.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.mainLayout.getLayoutParams();
		activity.findViewById(R.id.set_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.settingsOpen);
		assertFalse(activity.busy);
		// Open means a left margin of 200 dp in pixels, for example 200 at density 1.0 or 300 at
		// 1.5. touchView covers the main layout so that one tap closes the panel.
		assertEquals((int) (200 * activity.density), lp.leftMargin);
		assertEquals(View.VISIBLE, activity.touchView.getVisibility());

		// While a slide runs (busy), neither a tap nor a key reacts.
		activity.busy = true;
		activity.touchView.performClick();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertTrue(activity.settingsOpen);
		assertEquals((int) (200 * activity.density), lp.leftMargin);
		activity.busy = false;

		// With busy cleared, the same tap closes the panel: the margin returns to 0 and touchView
		// is gone.
		activity.touchView.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.settingsOpen);
		assertEquals(0, lp.leftMargin);
		assertEquals(View.GONE, activity.touchView.getVisibility());

		// The menu key opens it, set_item1 closes it, and back closes it before it finishes.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
		assertEquals((int) (200 * activity.density), lp.leftMargin);
		activity.findViewById(R.id.set_item1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, lp.leftMargin);
		// Menu opens the panel again, and back then closes it instead of finishing the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertEquals(0, lp.leftMargin);
		assertFalse(activity.isFinishing());
		// With the panel closed, back finishes the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	/** Job 15: the note screen scrolls its image while resumed; back finishes it. */
	@Test
	public void noteScreenScrollsItsImageAndGoesBack() {
		NoteActivity note = Robolectric.buildActivity(NoteActivity.class).setup().get();
		FloatImage image = note.floatImage;
		assertTrue(image.running);
		int before = image.scrollOffset;
		// 20 ms of looper time followed by one draw must move scrollOffset. The canvas is sized to
		// srcRect so draw covers exactly the source area.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		image.draw(new Canvas(Bitmap.createBitmap(image.srcRect.width(), image.srcRect.height(),
				Bitmap.Config.ARGB_8888)));
		assertNotEquals(before, image.scrollOffset);
		note.findViewById(R.id.btn_back).performClick();
		assertTrue(note.isFinishing());
	}

	/** Job 17: set_item7 copies the installed APK and shares it; with no APK it says it failed. */
	@Test
	public void exportCopiesTheApkAndOpensAShareChooser() throws Exception {
		MainActivity activity = start();
		// A file of 300 KB of zero bytes becomes the installed APK through sourceDir. The copy
		// must match its length.
		File apk = File.createTempFile("installed", ".apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[300 * 1024]);
		}
		activity.getApplicationInfo().sourceDir = apk.getPath();
		activity.findViewById(R.id.set_item7).performClick();
		// The copy is named after the app_name string, inside AppUtils.backupDir.
		File copy = new File(AppUtils.backupDir + activity.getString(R.string.app_name) + ".apk");
		assertTrue(Files.exists(copy.toPath()));
		assertEquals(apk.length(), copy.length());
		assertEquals("成功导出apk文件，分享给好友吧", ShadowToast.getTextOfLatestToast());
		// The chooser wraps an ACTION_SEND whose EXTRA_STREAM points at the copy, not at
		// sourceDir.
		Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(copy.getPath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		// If sourceDir points to a missing file, only the failure toast shows and no chooser
		// starts.
		activity.getApplicationInfo().sourceDir = apk.getPath() + ".missing";
		activity.findViewById(R.id.set_item7).performClick();
		assertEquals("无法导出apk文件，稍后再试吧", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
	}
}
