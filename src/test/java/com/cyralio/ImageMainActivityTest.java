/*
 * Drives ImageMainActivity under Robolectric with native graphics, so bitmaps hold real pixels
 * that can be read back. pickImage opens the size chooser and answers its content request with a
 * PNG written to a temp file, which leaves the activity in its crop stage. The tests then step the
 * scale and blur controls, confirm, and check labels, the busy flag, the saved file and the
 * wallpaper that the shadow recorded. Blurring, saving and setting the wallpaper run on threads
 * the activity keeps in fields, so after a click that starts one, the checks must wait for
 * awaitBlur or awaitTask.
 */
package com.cyralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import moshi.lrzy.cdki.R;

/** Job 16: the blur wallpaper maker, through the native blur stand-in. Pixels are drawn for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageMainActivityTest {

	/** Waits for the blur thread and then for the result it posts. */
	static void awaitBlur(ImageMainActivity activity) throws InterruptedException {
		// Joined, not polled: the thread posts its result just after it sets finished.
		activity.blurBg.blurThread.join(5000);
		// Idling runs the messages the finished thread posted, so labels and busy are up to date.
		// join(5000) gives up after five seconds, so a hung thread makes the assertions fail
		// instead of blocking the test.
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
	}

	/** Waits for the wallpaper or save thread to report back. */
	static void awaitTask(ImageMainActivity activity) throws InterruptedException {
		// Same pattern for wallpaperTask: join first, then idle the main looper so the result it
		// posted, which the tests read as a toast, has run.
		activity.wallpaperTask.join(5000);
		ShadowLooper.idleMainLooper();
	}

	/** Left half black, right half white: a sharp edge that a blur softens. */
	static Bitmap sharpImage() {
		// The image is the same size as the canvas the first test passes to draw.
		Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		// Column 159 is the last black one and column 160 the first white one, so any filter that
		// mixes neighbours must create mid-tones at that boundary.
		for (int x = 0; x < 320; x++)
			for (int y = 0; y < 470; y++)
				bitmap.setPixel(x, y, x < 160 ? Color.BLACK : Color.WHITE);
		return bitmap;
	}

	/**
	 * Scans only the middle row, for example row 235 of a 470-high image, and only the red
	 * channel. The source holds only 0 and 255, so a red value from 21 to 234 can only come from
	 * smoothing. The margins of 20 absorb small rounding near either end.
	 */
	static boolean hasGrey(Bitmap bitmap) {
		for (int x = 0; x < bitmap.getWidth(); x++) {
			int red = Color.red(bitmap.getPixel(x, bitmap.getHeight() / 2));
			if (red > 20 && red < 235)
				return true;
		}
		return false;
	}

	/**
	 * sizeButton selects small or wide mode, which the tests see as a viewWidth of 320 or 640. The
	 * click must start an ACTION_GET_CONTENT request, and that same intent is answered so the
	 * activity matches the result to its request.
	 */
	static ImageMainActivity pickImage(int sizeButton) throws Exception {
		ImageMainActivity activity = Robolectric.buildActivity(ImageMainActivity.class).setup().get();
		SettingsTest.click(activity, R.id.btn_image_start);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image_choose_mode_view).getVisibility());
		SettingsTest.click(activity, sizeButton);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = File.createTempFile("picked", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			sharpImage().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// RESULT_OK with a file Uri of the sharp PNG is what moves the activity into its console
		// view.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		return activity;
	}

	@Test
	public void blursThePickedImageSavesItAndSetsTheWallpaper() throws Exception {
		ImageMainActivity activity = pickImage(R.id.btn_image_small_start);
		// Small mode keeps the picked image at one screen width of 320.
		assertEquals(320, activity.blurBg.viewWidth);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image_console_view).getVisibility());
		assertEquals("裁剪选区", MainActivityTest.text(activity, R.id.image_top_text));
		assertEquals("1S", MainActivityTest.text(activity, R.id.image_scale_value));
		// Each step is 0.01 and the label follows every one, five up and back down.
		for (int i = 1; i <= 5; i++) {
			SettingsTest.click(activity, R.id.btn_image_scale_add);
			assertEquals("1.0" + i + "S", MainActivityTest.text(activity, R.id.image_scale_value));
		}
		for (int i = 4; i >= 0; i--) {
			SettingsTest.click(activity, R.id.btn_image_scale_sub);
			assertEquals("1.0" + i + "S", MainActivityTest.text(activity, R.id.image_scale_value));
		}
		// A further step down at 1.00 leaves the label at 1.00S, so the scale has a lower bound of
		// 1.00.
		SettingsTest.click(activity, R.id.btn_image_scale_sub);
		assertEquals("1.00S", MainActivityTest.text(activity, R.id.image_scale_value));
		// The host draws the crop view before the user confirms.
		activity.blurBg.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));

		// Confirming switches from cropping to the wallpaper stage: the top label changes, the
		// save button appears and the first blur starts.
		SettingsTest.click(activity, R.id.btn_image_confirm);
		assertEquals("设置壁纸", MainActivityTest.text(activity, R.id.image_top_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_save_image).getVisibility());
		awaitBlur(activity);
		// The first blur runs at level 20, and once it finishes the confirm button returns to its
		// normal label and busy is cleared.
		assertEquals("20B", MainActivityTest.text(activity, R.id.image_blur_value));
		assertEquals("确定", MainActivityTest.text(activity, R.id.btn_image_confirm));
		assertFalse(activity.busy);
		// Grey in the middle row shows that the blurred bitmap, not the sharp source, is what the
		// view now holds.
		assertTrue(hasGrey(activity.blurBg.blurredBitmap));

		// Each level button starts a new blur thread, so every click needs its own await: 20 + 5 =
		// 25, then 25 - 1 = 24.
		SettingsTest.click(activity, R.id.btn_image_add_5);
		awaitBlur(activity);
		assertEquals("25B", MainActivityTest.text(activity, R.id.image_blur_value));
		SettingsTest.click(activity, R.id.btn_image_sub_1);
		awaitBlur(activity);
		assertEquals("24B", MainActivityTest.text(activity, R.id.image_blur_value));

		// The directory is emptied first, so finding exactly one file afterwards shows that one
		// save wrote one PNG. listFiles returns null when the directory does not exist yet, which
		// the loop guard allows for.
		File[] old = new File(ImageMainActivity.wallpaperDir).listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
		SettingsTest.click(activity, R.id.btn_save_image);
		awaitTask(activity);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(ImageMainActivity.wallpaperDir).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		// Decoding the saved file and finding grey in it shows that the blurred image was written.
		Bitmap savedImage = BitmapFactory.decodeStream(new java.io.FileInputStream(saved[0]));
		assertNotNull(savedImage);
		assertTrue(hasGrey(savedImage));

		// In the wallpaper stage, confirm runs wallpaperTask again to set the wallpaper. The
		// shadow WallpaperManager keeps the bitmap under FLAG_SYSTEM.
		SettingsTest.click(activity, R.id.btn_image_confirm);
		awaitTask(activity);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// Back leaves the console and shows the main view again.
		SettingsTest.click(activity, R.id.btn_back_image);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image_main_view).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.image_console_view).getVisibility());
	}

	@Test
	public void levelAndScaleStayInTheirLimitsAndBusyRefusesASecondTask() throws Exception {
		// Wide mode blurs an image two screens wide.
		ImageMainActivity activity = pickImage(R.id.btn_image_big_start);
		// Wide mode doubles the width to 640.
		assertEquals(640, activity.blurBg.viewWidth);
		// 120 steps of 0.01 from 1.00 would reach 2.20, so a label of 2.00S shows the upper clamp.
		for (int i = 0; i < 120; i++)
			activity.findViewById(R.id.btn_image_scale_add).performClick();
		assertEquals("2.00S", MainActivityTest.text(activity, R.id.image_scale_value));
		SettingsTest.click(activity, R.id.btn_image_confirm);
		awaitBlur(activity);

		// Setting the level by hand to 98 tests the top limit: 98 + 5 = 103, which is shown as
		// 100.
		activity.blurBg.blurLevel = 98;
		SettingsTest.click(activity, R.id.btn_image_add_5);
		awaitBlur(activity);
		assertEquals("100B", MainActivityTest.text(activity, R.id.image_blur_value));
		// At 100, adding 1 starts no blur: the field still holds the same thread object, and busy
		// stays false.
		BlurThread last = activity.blurBg.blurThread;
		SettingsTest.click(activity, R.id.btn_image_add_1);
		assertEquals(last, activity.blurBg.blurThread);
		assertFalse(activity.busy);

		// 3 - 5 = -2, which clamps to 1. A further -1 at level 1 leaves the level at 1.
		activity.blurBg.blurLevel = 3;
		SettingsTest.click(activity, R.id.btn_image_sub_5);
		awaitBlur(activity);
		assertEquals("1B", MainActivityTest.text(activity, R.id.image_blur_value));
		SettingsTest.click(activity, R.id.btn_image_sub_1);
		assertEquals(1, activity.blurBg.blurLevel);

		// While a task runs, busy refuses another and every button.
		SettingsTest.click(activity, R.id.btn_save_image);
		awaitTask(activity);
		// busy is forced on by hand. startWallpaperTask(0) must then keep the old thread, and back
		// must leave the console visible.
		WallpaperSaveThread running = activity.wallpaperTask;
		activity.busy = true;
		activity.startWallpaperTask(0);
		assertEquals(running, activity.wallpaperTask);
		SettingsTest.click(activity, R.id.btn_back_image);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image_console_view).getVisibility());
	}

	@Test
	public void aboutOpensAndClosesAndSendSendsTheShortcut() {
		ImageMainActivity activity = Robolectric.buildActivity(ImageMainActivity.class).setup().get();
		// The about view opens from the main view, and its own back button hides it and shows the
		// main view again.
		SettingsTest.click(activity, R.id.btn_image_about);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image_about_view).getVisibility());
		SettingsTest.click(activity, R.id.btn_back_image_about);
		assertEquals(View.GONE, activity.findViewById(R.id.image_about_view).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image_main_view).getVisibility());
		SettingsTest.click(activity, R.id.btn_image_send);
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		// The shortcut is read from the most recent broadcast.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("模糊壁纸", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The icon is compared by resource name, because ShortcutIconResource carries the
		// package-qualified name rather than the id.
		assertEquals(activity.getResources().getResourceName(R.drawable.icon_b),
				((Intent.ShortcutIconResource) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName);
	}
}
