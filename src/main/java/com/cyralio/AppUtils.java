/*
 * Static helpers used by the app's screens. getDelayedCalendar gives a time ten minutes ahead.
 * exportApk copies the installed APK into a hidden folder on external storage and offers it
 * through the share chooser. scheduleAlarm sets a one-shot wake-up broadcast, and showToast shows
 * short messages. A caller can pass the calendar's milliseconds from getDelayedCalendar as the
 * time for scheduleAlarm.
 */
package com.cyralio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import moshi.lrzy.cdki.R;

final class AppUtils {
	
	/**
	 * Ends in a slash so a file name can be appended directly; exportApk creates the folder on
	 * demand.
	 */
	static final String backupDir = Environment.getExternalStorageDirectory()
			+ "/.BackupSelfApk/";
	
	// ten minutes from now
	static Calendar getDelayedCalendar() {
		Calendar delayed = Calendar.getInstance();
		delayed.setTimeInMillis(System.currentTimeMillis());
		// 600 seconds is ten minutes. Calendar.add carries into minutes, hours and days, so
		// 23:55:00 becomes 00:05:00 on the next day.
		delayed.add(Calendar.SECOND, 600);
		return delayed;
	}
	
	public static void exportApk(Context context) {
		try {
			String appName = context.getString(R.string.app_name);
			String apkname = backupDir + appName + ".apk";
			// sourceDir is the path of the installed APK, which is read as the copy source.
			String apkFilePath = context.getApplicationInfo().sourceDir;
			File dir = new File(backupDir);
			if (!dir.exists())
				dir.mkdirs();
			File apkFile = new File(apkFilePath);
			File backupFile = new File(apkname);
			// If the file already exists this returns false without failing, and the
			// FileOutputStream below truncates it, so a repeated export overwrites the last copy.
			backupFile.createNewFile();
			// Both streams are closed when the copy ends, also when a read or write fails.
			try (InputStream inputStream = new FileInputStream(apkFile);
					OutputStream outputStream = new FileOutputStream(backupFile)) {
				int readLen = 0;
				byte[] buffer = new byte[1024 * 256];
				// read returns -1 at end of file, which ends the loop; data moves in 256 KiB
				// chunks.
				while ((readLen = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, readLen);
				}
				outputStream.flush();
			}
			showToast(context, "成功导出apk文件，分享给好友吧");
			// 分享apk文件。
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			// Needed because context may not be an Activity, and starting an activity from another
			// kind of context requires a new task.
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendIntent.setType("application/apk");
			Uri uri = Uri.fromFile(new File(apkname));
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
			context.startActivity(Intent.createChooser(sendIntent, "分享-" + appName));
		} catch (Exception e) {
			// Any exception in the steps above lands here, including a failed copy or chooser
			// start; a partly written backup file is left in place.
			showToast(context, "无法导出apk文件，稍后再试吧");
		}
	}
	
	public static void scheduleAlarm(Context context, long time) {
		Intent intent = new Intent("com.aa.cyralio.ALARM_ALERT");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// With request code 0 and the same action, FLAG_CANCEL_CURRENT cancels the earlier
		// PendingIntent, so only the most recent alarm can fire.
		PendingIntent pi = PendingIntent.getBroadcast(context,
				0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// RTC_WAKEUP reads time as wall-clock milliseconds and wakes the device when it fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, time, pi);
	}

	private static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

}
