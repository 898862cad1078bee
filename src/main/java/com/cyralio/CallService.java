/*
 * Shows a call preview overlay as a system alert window. Callers set the static phoneNumber,
 * incoming and callEnded fields and then start the service. Each start either replaces the overlay
 * with a new CallPreviewView or, once the call has ended, tells the current one to end its
 * preview. Destroying the service removes the overlay, stops its flash and tick, and recycles its
 * head bitmap.
 */
package com.cyralio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.view.WindowManager;

public class CallService extends Service {
	static String phoneNumber = "";
	static boolean incoming, callEnded;

	CallPreviewView overlayView;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;

	private void removeOverlay() {
		if (overlayView != null) {
			windowManager.removeView(overlayView);
			overlayView.flashController.stop();
			overlayView.cancelTick();
			if (overlayView.headBitmap != null) {
				overlayView.headBitmap.recycle();
				overlayView.headBitmap = null;
				overlayView.bgView.setBackground((Bitmap) null);
			}
			overlayView = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		removeOverlay();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		if (!callEnded) {
			// A number of three characters or fewer shows no overlay.
			if (phoneNumber.length() > 3) {
				removeOverlay();
				overlayView = new CallPreviewView(this, phoneNumber, incoming);
				windowManager.addView(overlayView, layoutParams);
			}
		} else if (overlayView != null) {
			overlayView.endPreview();
		}
	}
}
