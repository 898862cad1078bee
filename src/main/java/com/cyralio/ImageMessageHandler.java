/*
 * Receives WallpaperSaveThread's result message. what carries the mode (0 sets the wallpaper,
 * anything else saves a file) and arg1 is 0 for success, else failure. It clears busy, restores
 * the confirm label and toasts the outcome.
 */
package com.cyralio;

import android.os.Handler;
import android.os.Message;

final class ImageMessageHandler extends Handler {
	
	final ImageMainActivity activity;
	
	ImageMessageHandler(ImageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.busy = false;
		activity.confirmButton.setText("确定");
		if (msg.what == 0) {
			if (msg.arg1 == 0) {
				activity.showToast("设置成功");
			} else {
				activity.showToast("设置失败");
			}
		} else {
			if (msg.arg1 == 0) {
				activity.showToast("保存成功");
			} else {
				activity.showToast("保存失败");
			}
		}
	}
}
