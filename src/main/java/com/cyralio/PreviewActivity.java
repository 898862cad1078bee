/*
 * Plays a full-screen preview of an incoming-call screen built from the saved preferences.
 * onCreate picks a background (contact image, custom default image or bundled bgN.jpg), crops it
 * to the screen and chooses one of three call views and a caller name. It then starts the flash
 * controller. onPause stops the flash controller, the pending tick and the background animation.
 * onResume restarts the drag animation, the time display and the tick, and restarts the background
 * animation only when "animOpen" is true.
 */
package com.cyralio;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Random;

import moshi.lrzy.cdki.R;

public class PreviewActivity extends Activity {
	static final String[] names = new String[] { "老婆", "小屁孩", "宝贝", "小妹", "小白", "妈妈", "爸爸", "美女", "师姐" };
	SharedPreferences preferences;
	CallBgView bgView;
	Bitmap background;
	boolean hideOnAnswer;
	boolean animationOpen;
	ViewCall callView;
	
	FlashController flashController = new FlashController();
	
	// crops the center of the bitmap to the target aspect ratio and scales it to the target size
	public static Bitmap cropBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		float ratio = width * 1.0f / targetWidth;
		float yRatio = height * 1.0f / targetHeight;
		
		int startX, startY;
		// When the source is wider than the target's proportions, its full height is kept and its
		// width is trimmed equally on both sides; otherwise its height is trimmed. Example:
		// 1000x1000 into 500x1000 gives ratio 2 and yRatio 1, so newWidth = 500, startX = 250, and
		// both scales are 1.
		if (ratio > yRatio) {
			startY = 0;
			int newWidth = (int) (yRatio * width / ratio);
			startX = (width - newWidth) / 2;
			width = newWidth;
		} else {
			startX = 0;
			int newHeight = (int) (ratio * height / yRatio);
			startY = (height - newHeight) / 2;
			height = newHeight;
		}
		Matrix matrix = new Matrix();
		float scale = (float) targetWidth * 1.0f / width;
		matrix.setScale(scale, (float) targetHeight * 1.0f / height);
		Bitmap cropped = Bitmap.createBitmap(bitmap, startX, startY, width, height, matrix, true);
		// createBitmap can hand back the same instance, so the source is recycled only when a new
		// bitmap was made; callers must not use the passed bitmap afterwards.
		if (bitmap != cropped) {
			bitmap.recycle();
		}
		return cropped;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		hideOnAnswer = preferences.getBoolean("yesHide", false);
		animationOpen = preferences.getBoolean("animOpen", true);
		
		int answerMode = preferences.getInt("answerMode", 0);
		int callStyle = preferences.getInt("callStyle", 0);
		
		if (background != null) {
			background.recycle();
			background = null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inTargetDensity = new TypedValue().density;
		// Without loadDefault, the image named after the contact in BitmapCache.imageDir is tried
		// first; if it is absent or fails to decode, the default path below is used.
		boolean loadDefault = this.getIntent().getBooleanExtra("loadDefault", false);
		if (!loadDefault) {
			String contactName = this.getIntent().getStringExtra("contactName");
			if (contactName != null && contactName.length() > 0) {
				String fileName = BitmapCache.imageDir + contactName;
				if ((new File(fileName).exists())) {
					background = BitmapFactory.decodeFile(fileName, options);
				}
			}
			if (background == null) {
				loadDefault = true;
			}
		}
		if (loadDefault) {
			int bgResIndex = preferences.getInt("headIndex", 0);
			// headIndex 4 means an image stored as DEFAULT_HEAD, and when that file is missing it
			// falls back to index 0. Other indexes map to bundled files, e.g. headIndex 2 loads
			// bg3.jpg.
			if (bgResIndex == 4) {
				File file = new File(BitmapCache.imageDir + "DEFAULT_HEAD");
				if (file.exists()) {
					background = BitmapFactory.decodeFile(file.getPath(), options);
				}
			}
			if (background == null) {
				if (bgResIndex == 4) {
					bgResIndex = 0;
				}
				background = BitmapCache.decodeResource("/res/drawable-xhdpi/bg" + (bgResIndex + 1) + ".jpg", options);
			}
		}
		
		float density = getResources().getDisplayMetrics().density;
		int dw = getResources().getDisplayMetrics().widthPixels;
		// The background fills the screen minus a 25 dp strip, e.g. 1920 - 50 = 1870 px at density
		// 2.
		int dh = getResources().getDisplayMetrics().heightPixels - (int) (25.0f * density);
		background = cropBitmap(background, dw, dh);
		bgView = (CallBgView) this.findViewById(R.id.call_bg_view);
		bgView.prepare();
		bgView.setBackground(background);
		bgView.setAnimating(animationOpen);
		
		Random random = new Random();
		// the last style picks one of the others at random
		if (callStyle == SetAppActivity.callStyleNames.length - 1) {
			// nextInt(length - 1) returns 0 to length - 2, so the random pick never lands on the
			// last, random entry itself.
			callStyle = random.nextInt(SetAppActivity.callStyleNames.length - 1);
		}
		switch (callStyle) {
		case 0:
			callView = new ViewIphone(this, true, answerMode);
			break;
		case 1:
			callView = new ViewAndroid(this, true, answerMode);
			break;
		case 2:
			callView = new ViewWin(this, true, answerMode);
			break;
		}
		this.addContentView(callView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		String name = names[random.nextInt(names.length)];
		String callerName = null;
		// The contact name is used only when the intent did not ask for defaults; otherwise, or
		// when the name is empty, a random entry of names is shown.
		if (!this.getIntent().getBooleanExtra("loadDefault", false)) {
			callerName = this.getIntent().getStringExtra("contactName");
		}
		if (callerName == null || callerName.length() <= 0) {
			callerName = name;
		}
		callView.setCallerInfo(callerName, "移动 广东.广州");
		callView.callback = new PreviewCallbacksImpl(this);
		
		flashController.start(this);
	}

	@Override
	protected void onDestroy() {
		// The callback is detached first so the call view holds no reference to this activity's
		// callbacks after destruction.
		callView.callback = null;
		if (background != null) {
			background.recycle();
			background = null;
			// The view's reference is cleared after recycling so it no longer holds the recycled
			// bitmap.
			bgView.setBackground((Bitmap) null);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		flashController.stop();
		
		// every resume posts the tick again, so removing it here keeps at most one pending
		handler.removeCallbacks(tickTask);
		bgView.setAnimating(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		callView.startDragAnimation();
		callView.updateTime();
		scheduleTick();
		
		if (animationOpen) {
			bgView.setAnimating(true);
		}
	}

	/**
	 * the handler is bound to the thread that builds the activity, so tickTask runs there
	 */
	private Handler handler = new Handler();
	Runnable tickTask = new PreviewTask(this);
	
	/**
	 * Posts tickTask once, 1000 ms later; onResume calls this each time the activity comes back to
	 * the foreground.
	 */
	final void scheduleTick() {
		handler.postDelayed(tickTask, 1000l);
	}
}
