package com.cyralio;

import android.os.Handler;
import android.os.Message;

final class ImageMessageHandler extends Handler {
	
	final ImageMainActivity astivity;
	
	private ImageMessageHandler(ImageMainActivity activity) {
		this.astivity = activity;
	}

	/**
	 * The byte argument is ignored. This is the only constructor callable from outside the class.
	 */
	ImageMessageHandler(ImageMainActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		// busy is cleared before the result is checked, so controls unlock whether or not the
		// operation succeeded.
		astivity.busy = false;
		astivity.confirmButton.setText("确定");
		// what 0 is the wallpaper result and any other value is the file save. arg1 0 means
		// success.
		if (msg.what == 0) {
			if (msg.arg1 == 0) {
				astivity.showToast("设置成功");
			} else {
				astivity.showToast("设置失败");
			}
		} else {
			if (msg.arg1 == 0) {
				astivity.showToast("保存成功");
			} else {
				astivity.showToast("保存失败");
			}
		}
	}
}
