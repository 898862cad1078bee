/*
 * Background job on ImageMainActivity's blurred bitmap. Mode 0 sets it as the system wallpaper,
 * and any other mode writes it as a PNG in wallpaperDir and asks the media scanner to index it.
 * Either way it sends exactly one Message to actionHandler, with what equal to mode and arg1 equal
 * to 0 on success or 1 when any exception is thrown. It sets busy at the start, and
 * ImageMessageHandler clears it when the result arrives.
 */
package com.cyralio;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public final class WallpaperSaveThread extends Thread {

	int mode;
	final ImageMainActivity activity;

	public WallpaperSaveThread(ImageMainActivity activity, int option) {
		super();
		this.activity = activity;
		this.mode = option;
	}

	@Override
	public final void run() {
		activity.busy = true;
		Message msg = new Message();
		msg.what = mode;
		// mode 0 sets the wallpaper, any other mode saves the image to a file
		if (mode == 0) {
			try {
				WallpaperManager manager = WallpaperManager.getInstance(activity);
				// Wide mode asks for twice the screen width, so a 1080 by 1920 screen requests
				// 2160 by 1920.
				if (activity.wideMode) {
					manager.suggestDesiredDimensions(activity.screenWidth * 2,
							activity.screenHeight);
				} else {
					manager.suggestDesiredDimensions(activity.screenWidth,
							activity.screenHeight);
				}
				manager.setBitmap(activity.blurBg.blurredBitmap);
				msg.arg1 = 0;
				activity.actionHandler.sendMessage(msg);
			} catch (Exception e) {
				msg.arg1 = 1;
				activity.actionHandler.sendMessage(msg);
			}
		} else {
			try {
				File directory = new File(ImageMainActivity.wallpaperDir);
				if (!directory.exists()) {
					directory.mkdirs();
				}
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);
				int second = cal.get(Calendar.SECOND);
				// Built from local time with no zero padding. Two saves in the same second get the
				// same name, and the later one overwrites the earlier.
				String fileName = year + "_" + month + "_" + day
						+ "_" + hour + "_" + minute + "_" + second + ".png";
				try (FileOutputStream fos = new FileOutputStream(new File(
						ImageMainActivity.wallpaperDir + fileName))) {
					// PNG is lossless, so the quality value of 100 has no effect.
					activity.blurBg.blurredBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
				}
				Uri uri = Uri.parse("file://" + ImageMainActivity.wallpaperDir + fileName);
				// Asks the media scanner to index the new file so gallery apps can list it.
				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				msg.arg1 = 0;
				activity.actionHandler.sendMessage(msg);
			} catch (Exception e) {
				msg.arg1 = 1;
				activity.actionHandler.sendMessage(msg);
			}
		}
	}

}
