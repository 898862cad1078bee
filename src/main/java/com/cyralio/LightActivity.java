/*
 * Runs a light screen with three tools: the camera torch, a full-brightness solid colour screen
 * and a blinking police overlay. Tapping the colour screen steps through screenColors in a cycle.
 * The police overlay's blinking runs from policeRunnable posted on policeHandler. A camera comes
 * through CameraOpener, and a BatteryReceiver registered in onCreate feeds the battery text.
 * onPause turns the torch off, releases the camera, restores brightness, unregisters the receiver
 * and calls finish, so every visit ends when the activity pauses.
 */
package com.cyralio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import moshi.lrzy.cdki.R;

public class LightActivity extends Activity implements View.OnClickListener {
	boolean paused;
	boolean autoOpenFlash;
	boolean flashAvailable;
	TextView batteryText;
	TextView flashButton;
	TextView screenButton;
	TextView policeButton;
	LinearLayout screenLightView;
	LinearLayout policeLightView;
	TextView backScreenButton;
	TextView backPoliceButton;
	float originalBrightness;
	int colorIndex;
	int policeIndex;
	Camera camera;
	private boolean flashOn;
	Handler flashHandler = new Handler();
	Runnable flashRunnable = new LightUpdateTask(this);
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	int[] screenColors = { 0xFFFFFFFF, 0xFF00FFFF, 0xFF00FF00, 0xFFFF00FF, 0xFFFF0000, 0xFFFFFF00 };
	Handler policeHandler = new Handler();
	Runnable policeRunnable = new LightBlinker(this);
	
	/**
	 * flashOn flips only after setParameters succeeds; any exception, including a null camera,
	 * leaves the flag and the button image at their previous state.
	 */
	final void toggleFlash() {
		if(!flashAvailable) {
			batteryText.setText("闪光灯无法使用");
		} else {
			try {
		    	if(flashOn) {
		    		Camera.Parameters param = camera.getParameters();
		            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		            camera.setParameters(param);
		    	} else {
		    		Camera.Parameters param = camera.getParameters();
		            param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		            camera.setParameters(param);
		    	}
				flashOn = !flashOn;
		    } catch(Exception e) {}
			if(flashOn)
				flashButton.setBackgroundResource(R.drawable.light_flash_btn_press);
			else
				flashButton.setBackgroundResource(R.drawable.light_flash_btn_select);
		}
	}

	private void setFullBrightness() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 1.0 is full brightness and applies to this window only, overriding the system setting.
		params.screenBrightness = 1.0F;
		getWindow().setAttributes(params);
	}
	
	private void restoreBrightness() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = originalBrightness;
		getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.btn_flash_light:
			toggleFlash();
			return;
		case R.id.btn_screen_light:
			// The torch is switched off before the screen-based lights are shown.
			if(flashOn) {
				toggleFlash();
			}
			setFullBrightness();
			screenLightView.setVisibility(View.VISIBLE);
			return;
		case R.id.btn_police_light:
			if(flashOn) {
				toggleFlash();
			}
			setFullBrightness();
			policeLightView.setVisibility(View.VISIBLE);
			// The first blink is posted 50 ms later; the back button removes it again.
			policeHandler.postDelayed(policeRunnable, 50L);
			return;
		case R.id.screen_light_view:
			colorIndex++;
			// Wraps after the last colour: index 5 becomes 6, equal to the length, and resets to
			// 0.
			if(colorIndex == screenColors.length)
				colorIndex = 0;
			screenLightView.setBackgroundColor(screenColors[colorIndex]);
			return;
		case R.id.btn_back_screen_light:
			restoreBrightness();
			screenLightView.setVisibility(View.GONE);
			return;
		case R.id.btn_back_police_light:
			restoreBrightness();
			policeLightView.setVisibility(View.GONE);
			policeHandler.removeCallbacks(policeRunnable);
			return;
		default:
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(!getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
			flashAvailable = false;
		} else {
			flashAvailable = true;
		}
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		autoOpenFlash = pref.getBoolean("autoOpenFlash", true);
		batteryText = (TextView)findViewById(R.id.text_light_battery);
		flashButton = (TextView)findViewById(R.id.btn_flash_light);
		screenButton = (TextView)findViewById(R.id.btn_screen_light);
		policeButton = (TextView)findViewById(R.id.btn_police_light);
		screenLightView = (LinearLayout)findViewById(R.id.screen_light_view);
		policeLightView = (LinearLayout)findViewById(R.id.police_light_view);
		backScreenButton = (TextView)screenLightView.findViewById(R.id.btn_back_screen_light);
		backPoliceButton = (TextView)policeLightView.findViewById(R.id.btn_back_police_light);
		flashButton.setOnClickListener(this);
		screenButton.setOnClickListener(this);
		policeButton.setOnClickListener(this);
		screenLightView.setOnClickListener(this);
		policeLightView.setOnClickListener(this);
		backScreenButton.setOnClickListener(this);
		backPoliceButton.setOnClickListener(this);
		// Saved before any override so restoreBrightness can put the window back.
		originalBrightness = getWindow().getAttributes().screenBrightness;
		registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
		// The object is not kept; it receives this activity.
		new CameraOpener(this);
	}

	@Override
	public void onDestroy() {
		AppReceivers.scheduleAlarm(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(flashOn) {
			toggleFlash();
		}
		paused = true;
		flashHandler.removeCallbacks(flashRunnable);
		if(camera != null) {
			camera.release();
			camera = null;
		}
		// Brightness is restored only if one of the full-brightness overlays is still showing.
		if(screenLightView.getVisibility() == View.VISIBLE || policeLightView.getVisibility() == View.VISIBLE) {
			restoreBrightness();
		}
		unregisterReceiver(batteryReceiver);
		policeHandler.removeCallbacks(policeRunnable);
		// Finishing on every pause means onCreate runs again on the next launch.
		finish();
	}
}
