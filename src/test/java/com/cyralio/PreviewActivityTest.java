/*
 * Builds PreviewActivity under TelephonyTestRunner with native graphics and checks three things:
 * which call view the settings select, how each view answers, and which background is decoded.
 * settings() turns powerSave off and returns the editor so each test can chain more keys before
 * commit. Preferences persist between previews in one test, so a later block resets keys an
 * earlier one set. Backgrounds are judged by near() on one corner pixel, and head or contact
 * images are written by writeImage into BitmapCache.imageDir under the key name.
 */
package com.cyralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import moshi.lrzy.cdki.R;

/** Job 2: the fake-call preview. Backgrounds are decoded for real, so their colours can be read. */
@RunWith(TelephonyTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

	static SharedPreferences.Editor settings() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("powerSave", false);
	}

	static PreviewActivity preview(Intent intent) {
		return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
	}

	static Intent defaultPreview() {
		return new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("loadDefault", true);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a single event at y = 10 with downTime 0. Only x matters to the sliders, so a DOWN
	 * then a MOVE is a drag along the track.
	 */
	static void touch(View view, int action, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	/** The colour of the top-left corner, where each placeholder background shows its ground. */
	static boolean near(int expected, Bitmap bitmap) {
		// Each of red, green and blue must be within 15 of the expected value, which absorbs small
		// changes from decoding and scaling. Alpha is not compared.
		int actual = bitmap.getPixel(2, 2);
		return Math.abs(Color.red(actual) - Color.red(expected)) < 16
				&& Math.abs(Color.green(actual) - Color.green(expected)) < 16
				&& Math.abs(Color.blue(actual) - Color.blue(expected)) < 16;
	}

	/**
	 * Writes a solid 64 × 96 PNG. mkdirs creates imageDir on first use.
	 */
	static File writeImage(String name, int color) throws Exception {
		File file = new File(BitmapCache.imageDir + name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void homeTileShowsACallerWithAClockAndTheSliderAnswers() {
		settings().commit();
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.main_item1).performClick();
		PreviewActivity activity = preview(shadowOf(main).getNextStartedActivity());
		ViewIphone call = (ViewIphone) activity.callView;
		// Tildes are stripped before the name is looked up in PreviewActivity.names.
		String name = text(call, R.id.call_contact_name).replace("~", "");
		assertTrue(name, Arrays.asList(PreviewActivity.names).contains(name));
		assertEquals("移动 广东.广州", text(call, R.id.call_contact_location));
		// With the default head, the corner shows the 0x2b5797 ground. The default answer mode
		// shows the slider and hides the button pair.
		assertTrue(near(0x2b5797, activity.background));
		assertEquals(View.VISIBLE, call.sliderYesNoLayout.getVisibility());
		assertEquals(View.GONE, call.yesNoLayout.getVisibility());
		// The flash alert starts with the preview.
		assertNotNull(activity.flashController.monitor);

		String time = text(call, R.id.call_time_view);
		// One second of looper time must change the clock label.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertNotEquals(time, text(call, R.id.call_time_view));

		// Dragging the answer handle from x = 10 to 310 answers the call. That stops the flash
		// alert, hides the slider and shows the hang-up layout, and break_layout then finishes the
		// activity.
		touch(call.slideYesBtn, MotionEvent.ACTION_DOWN, 10);
		touch(call.slideYesBtn, MotionEvent.ACTION_MOVE, 310);
		assertTrue(activity.flashController.stopped);
		assertEquals(View.VISIBLE, call.hideNoLayout.getVisibility());
		assertEquals(View.GONE, call.sliderYesNoLayout.getVisibility());
		call.findViewById(R.id.break_layout).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void styleAndAnswerModeComeFromTheSettings() {
		// callStyle 1 gives ViewAndroid, and answerMode 1 shows buttons instead of the drag
		// handle.
		settings().putInt("callStyle", 1).putInt("answerMode", 1).commit();
		PreviewActivity android = preview(defaultPreview());
		ViewAndroid androidView = (ViewAndroid) android.callView;
		assertEquals(View.VISIBLE, androidView.yesNoLayout.getVisibility());
		assertEquals(View.GONE, androidView.dragLayout.getVisibility());
		androidView.yesButton.performClick();
		assertEquals(View.VISIBLE, androidView.hideNoLayout.getVisibility());
		androidView.hideButton.performClick();
		assertTrue(android.isFinishing());

		// With yesHide, answering closes the screen at once.
		settings().putInt("callStyle", 2).putInt("answerMode", 1).putBoolean("yesHide", true).commit();
		PreviewActivity win = preview(defaultPreview());
		win.callView.findViewById(R.id.yes_layout).performClick();
		assertTrue(win.isFinishing());

		// The slider mode of the Android style answers when its handle reaches the right end.
		settings().putInt("callStyle", 1).putInt("answerMode", 0).putBoolean("yesHide", false).commit();
		PreviewActivity sliding = preview(defaultPreview());
		ViewAndroid slider = (ViewAndroid) sliding.callView;
		assertEquals(View.VISIBLE, slider.dragLayout.getVisibility());
		touch(slider.dragButton, MotionEvent.ACTION_DOWN, 100);
		touch(slider.dragButton, MotionEvent.ACTION_MOVE, 300);
		assertEquals(View.VISIBLE, slider.hideNoLayout.getVisibility());

		// With callStyle 3, the test accepts any of the three view types.
		settings().putInt("callStyle", 3).commit();
		ViewCall random = preview(defaultPreview()).callView;
		assertTrue(random instanceof ViewIphone || random instanceof ViewAndroid || random instanceof ViewWin);
	}

	@Test
	public void backgroundIsTheChosenHeadTheCustomOneOrTheContactsOwn() throws Exception {
		// headIndex 2 chooses a head whose corner is near 0x2e6b3a.
		settings().putInt("headIndex", 2).commit();
		assertTrue(near(0x2e6b3a, preview(defaultPreview()).background));

		// headIndex 4 uses the DEFAULT_HEAD file. While the file is missing, the background falls
		// back to the 0x2b5797 ground. Once a red file is written, the red file is shown.
		new File(BitmapCache.imageDir + "DEFAULT_HEAD").delete();
		settings().putInt("headIndex", 4).commit();
		assertTrue(near(0x2b5797, preview(defaultPreview()).background));
		writeImage("DEFAULT_HEAD", Color.RED);
		assertTrue(near(Color.RED, preview(defaultPreview()).background));

		// A contact whose name matches an image file in imageDir gets that image, here green. The
		// name is shown without tildes.
		writeImage("老王头", Color.GREEN);
		PreviewActivity contact = preview(new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
				.putExtra("contactName", "老王头"));
		assertTrue(near(Color.GREEN, contact.background));
		assertEquals("老王头", text(contact.callView, R.id.call_contact_name));
		// A contact without an image gets the chosen head.
		assertTrue(near(Color.RED, preview(new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
				.putExtra("contactName", "无图片")).background));
	}
}
