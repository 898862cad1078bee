/*
 * Runs a pick, crop, blur and save flow for a user-chosen image, drawn by the ImageBlurBgView held
 * in blurBg. setMode switches panels: 0 is the main menu, 3 the mode chooser, 1 cropping with a
 * scale bar, 2 blurring with a blur bar, and any other value the about page. openImagePicker
 * starts the picker, and onActivityResult rebuilds blurBg's buffers and fit geometry before
 * entering mode 1. Blur changes start a BlurThread on blurBg, and the busy flag, set whenever one
 * starts, makes dispatchKeyEvent ignore keys. All clicks go to one ImageClickListener.
 */
package com.cyralio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import moshi.lrzy.cdki.R;

public class ImageMainActivity extends Activity {
	/**
	 * Built once at class load from the external storage root; the trailing slash lets a file name
	 * be appended directly.
	 */
	static final String wallpaperDir = Environment.getExternalStorageDirectory() + "/模糊壁纸S/";
	
	ScrollView mainView;
	ScrollView aboutView;
	LinearLayout chooseModeView;
	
	Bitmap background;
	/**
	 * One listener instance serves every clickable view wired in onCreate and is given this
	 * activity.
	 */
	ImageClickListener clickListener = new ImageClickListener(this);
	int screenWidth;
	int screenHeight;
	
	RelativeLayout consoleView;
	TextView topText;
	ImageBlurBgView blurBg;
	TextView blurValue;
	LinearLayout blurBar;
	LinearLayout scaleBar;
	TextView scaleValue;
	TextView confirmButton;
	TextView saveButton;
	
	/**
	 * Current panel as set by setMode; values 0 to 3 pick a panel and anything else shows the
	 * about view.
	 */
	int mode;
	boolean wideMode;
	boolean busy;
	WallpaperSaveThread wallpaperTask;
	ImageMessageHandler actionHandler = new ImageMessageHandler(this);
	
	/**
	 * Asks for any image type with request code 1; onActivityResult does not check the request
	 * code, so every RESULT_OK is decoded as an image.
	 */
	final void openImagePicker() {
		Intent intent = new Intent();
		intent.setType("image/*");
	    intent.setAction("android.intent.action.GET_CONTENT");
	    startActivityForResult(intent, 1);	
	}
	
	/**
	 * Scale is clamped to [1.0, 2.0] before the view recomputes its geometry. The label always
	 * shows two decimals: 1.05 gives value 105 and "1.05S", and 1.5 gives "1.50S". The value is
	 * rounded, so a sum of steps such as 1.0499999 shows "1.05S".
	 */
	final void adjustScale(float increment) {
		blurBg.scale += increment;
    	if(blurBg.scale > 2.0f) {
    		blurBg.scale = 2.0f;
    	} else if(blurBg.scale < 1.0f) {
    		blurBg.scale = 1.0f;
    	}
    	// Geometry must be recomputed before invalidate, or the redraw would use the old scale.
    	blurBg.updateScale();
    	blurBg.invalidate();
		int value = Math.round(blurBg.scale * 100);
		// Integer division gives the whole part; the remainder supplies two decimals, with a
		// leading zero added below 10.
		String xf = value / 100 + ".";
		if(value % 100 < 10)
			xf += "0";
		xf += (value % 100) + "S";
		scaleValue.setText(xf);
	}
	
	/**
	 * Only mode 0 hides every other panel; modes 1 and 2 show the console without hiding the main
	 * or chooser views, and modes 3 and above leave the console as it is.
	 */
	final void setMode(int mode) {
		this.mode = mode;
		if(mode == 0) {
			mainView.setVisibility(View.VISIBLE);
			aboutView.setVisibility(View.GONE);
			chooseModeView.setVisibility(View.GONE);
			consoleView.setVisibility(View.GONE);
		} else if(mode == 1) {
			consoleView.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.GONE);
			blurBar.setVisibility(View.GONE);
			scaleBar.setVisibility(View.VISIBLE);
			topText.setText("裁剪选区");
			scaleValue.setText("1S");
		} else if(mode == 2) {
			consoleView.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			blurBar.setVisibility(View.VISIBLE);
			scaleBar.setVisibility(View.GONE);
			topText.setText("设置壁纸");
			blurBg.blurLevel = 20;
			blurBg.showBlur = true;
			blurBg.blurOffsetX = 0;
			// Rebuilds blurCache as an orange fill with the original image scaled into drawRect,
			// then copies it into the blurred bitmap as its starting content; a new BlurThread
			// starts only if none is running.
			blurBg.bufferCanvas.drawColor(0xffff6600);
			blurBg.bufferCanvas.drawBitmap(blurBg.originalBitmap, null, blurBg.drawRect, null);
			blurBg.blurCanvas.drawBitmap(blurBg.blurCache, 0, 0, null);
			if(blurBg.blurThread == null || blurBg.blurThread.finished) {
				blurBg.blurThread = new BlurThread(blurBg);
				blurBg.blurThread.start();
			}
			// While busy, key events are swallowed and startWallpaperTask may refuse to start.
			busy = true;
			confirmButton.setText("...");
		} else if(mode == 3) {
			mainView.setVisibility(View.GONE);
			chooseModeView.setVisibility(View.VISIBLE);
		} else {
			mainView.setVisibility(View.GONE);
			aboutView.setVisibility(View.VISIBLE);
		}
	}
	
	final void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Refuses only when a previous task exists and busy is set, so the first call always starts;
	 * the mode value is handed to the WallpaperSaveThread unchanged.
	 */
	final void startWallpaperTask(int mode) {
		if(wallpaperTask != null && busy) {
			return;
		}
		wallpaperTask = new WallpaperSaveThread(this, mode);
		wallpaperTask.start();
		confirmButton.setText("...");
	}
	
	/**
	 * Acts only when no blur thread is running and keeps blurLevel within 1 to 100: at 98 with +5
	 * it becomes 103 and clamps to 100, and at 3 with -5 it becomes -2 and clamps to 1. busy ends
	 * up true only when a new BlurThread was started here.
	 */
	final void changeBlurLevel(int inc) {
		boolean confirm = true;
		if(blurBg.blurThread == null || blurBg.blurThread.finished) {
			if(inc > 0) {
				if(blurBg.blurLevel >= 100)
					confirm = false;
				else {
					blurBg.blurLevel += inc;
					if(blurBg.blurLevel > 100)
						blurBg.blurLevel = 100;
					blurBg.blurThread = new BlurThread(blurBg);
					blurBg.blurThread.start();
				}
			} else if(blurBg.blurLevel <= 1)
				confirm = false;
			else {
				blurBg.blurLevel += inc;
				if(blurBg.blurLevel <= 0)
					blurBg.blurLevel = 1;
				blurBg.blurThread = new BlurThread(blurBg);
				blurBg.blurThread.start();
			}
		} else
			confirm = false;
		busy = confirm;
		if(busy)
			confirmButton.setText("...");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every event except an idle key-down is consumed here
		boolean result = true;
		if(event.getAction() == KeyEvent.ACTION_DOWN && !busy) {
			switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// In any panel other than the main menu, Back returns to mode 0 instead of closing
				// the activity.
				if(mode != 0) {
					setMode(0);
					return result;
				}
				finish();
				break;
			default:
			}
			// super.dispatchKeyEvent is never called, so views in this window receive no key
			// events.
			result = false;
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if(resultCode == Activity.RESULT_OK) {
				Uri fileUri = data.getData();
				InputStream fis = getContentResolver().openInputStream(fileUri);
				blurBg.activity = this;
				blurBg.horizontal = wideMode;
				// The static minScale is set from display density, so every ImageBlurBgView shares
				// it.
				ImageBlurBgView.minScale = blurBg.getResources().getDisplayMetrics().density;
				blurBg.bitmapWidth = blurBg.getResources().getDisplayMetrics().widthPixels;
				blurBg.viewHeight = blurBg.getResources().getDisplayMetrics().heightPixels;
				blurBg.clipRect.set(0, 0, blurBg.bitmapWidth, blurBg.viewHeight);
				// Old buffers are recycled before new ones sized to the current display are
				// created.
				if(blurBg.blurCache != null) {
					blurBg.blurCache.recycle();
					blurBg.blurCache = null;
				}
				if(blurBg.blurredBitmap != null) {
					blurBg.blurredBitmap.recycle();
					blurBg.blurredBitmap = null;
				}
				if(wideMode) {
					// Wide mode doubles the buffer width: a 1080-pixel-wide display gives
					// 2160-pixel-wide buffers.
					blurBg.viewWidth = blurBg.bitmapWidth * 2;
					blurBg.blurCache = Bitmap.createBitmap(blurBg.viewWidth, blurBg.viewHeight, Bitmap.Config.ARGB_8888);
					blurBg.blurredBitmap = Bitmap.createBitmap(blurBg.viewWidth, blurBg.viewHeight, Bitmap.Config.ARGB_8888);
				} else {
					blurBg.viewWidth = blurBg.bitmapWidth;
					blurBg.blurCache = Bitmap.createBitmap(blurBg.viewWidth, blurBg.viewHeight, Bitmap.Config.ARGB_8888);
					blurBg.blurredBitmap = Bitmap.createBitmap(blurBg.viewWidth, blurBg.viewHeight, Bitmap.Config.ARGB_8888);
				}
				// The canvases are rebound so later drawing goes into the newly allocated bitmaps.
				blurBg.bufferCanvas.setDrawFilter(blurBg.drawFilter);
				blurBg.bufferCanvas.setBitmap(blurBg.blurCache);
				blurBg.blurCanvas.setBitmap(blurBg.blurredBitmap);

				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				// If decoding fails, the mode stays unchanged, but the buffers above have already
				// been replaced.
				if(bitmap != null) {
					if(blurBg.originalBitmap != null) {
						blurBg.originalBitmap.recycle();
						blurBg.originalBitmap = null;
					}
					blurBg.originalBitmap = bitmap;
					if(blurBg.activity != null)
						blurBg.activity.setMode(1);
					blurBg.scale = 1.0f;
			    	blurBg.showBlur = false;
			    	int bmpWid = blurBg.originalBitmap.getWidth();
			    	int bmpHei = blurBg.originalBitmap.getHeight();
			    	float scaleHor = bmpWid * 1.0f / blurBg.viewWidth;
			    	float scaleVer = bmpHei * 1.0f / blurBg.viewHeight;
			    	// Scales the image to cover the view: a 4000x3000 bitmap in a 1080x1920 view
			    	// gives scaleHor 3.70 and scaleVer 1.5625, so imageWidth is 4000/1.5625 = 2560
			    	// and imageHeight is 1920.
			    	if(scaleHor > scaleVer) {
			    		blurBg.imageWidth = bmpWid / scaleVer;
			    		blurBg.imageHeight = blurBg.viewHeight;
			    	} else {
			    		blurBg.imageWidth = blurBg.viewWidth;
			    		blurBg.imageHeight = bmpHei / scaleHor;
			    	}
			    	blurBg.offsetX = 0;
			    	blurBg.offsetY = 0;
			    	blurBg.updateScale();
				}
				// Reached only if nothing above threw; an IOException skips the close and is
				// swallowed.
				fis.close();
			}
		} catch(IOException e) {}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_main);
		RelativeLayout loadview = (RelativeLayout)findViewById(R.id.image_bg);
        BitmapFactory.Options opt = new BitmapFactory.Options();
    	opt.inTargetDensity = (new TypedValue()).density;
    	background = BitmapCache.decodeResource("/res/drawable-xhdpi/image_bg.jpg", opt);
    	loadview.setBackgroundDrawable(new BitmapDrawable(background));
		
		TextView buttonStart = (TextView)findViewById(R.id.btn_image_start);
        TextView buttonAbout = (TextView)findViewById(R.id.btn_image_about);
        TextView buttonSend = (TextView)findViewById(R.id.btn_image_send);
        buttonStart.setOnClickListener(clickListener);
        buttonAbout.setOnClickListener(clickListener);
        buttonSend.setOnClickListener(clickListener);
        
        mainView = (ScrollView)findViewById(R.id.image_main_view);
        chooseModeView = (LinearLayout)findViewById(R.id.image_choose_mode_view);
        chooseModeView.setOnClickListener(clickListener);
        
        TextView bigButtonStart = (TextView)findViewById(R.id.btn_image_big_start);
        TextView smallButtonStart = (TextView)findViewById(R.id.btn_image_small_start);
        bigButtonStart.setOnClickListener(clickListener);
        smallButtonStart.setOnClickListener(clickListener);
        
        aboutView = (ScrollView)findViewById(R.id.image_about_view);
        aboutView.setOnClickListener(clickListener);
        TextView aboutBackBtn = (TextView)findViewById(R.id.btn_back_image_about);
        aboutBackBtn.setOnClickListener(clickListener);
        
        consoleView = (RelativeLayout)findViewById(R.id.image_console_view);
        scaleBar = (LinearLayout)findViewById(R.id.image_scale_bar);
        scaleValue = (TextView)findViewById(R.id.image_scale_value);
        blurBar = (LinearLayout)findViewById(R.id.image_blur_bar);
        topText = (TextView)findViewById(R.id.image_top_text);
        blurValue = (TextView)findViewById(R.id.image_blur_value);
        confirmButton = (TextView)findViewById(R.id.btn_image_confirm);
        saveButton = (TextView)findViewById(R.id.btn_save_image);
        TextView buttonBack = (TextView)findViewById(R.id.btn_back_image);
        TextView buttonAdd1 = (TextView)findViewById(R.id.btn_image_add_1);
        TextView buttonAdd5 = (TextView)findViewById(R.id.btn_image_add_5);
        TextView buttonSub1 = (TextView)findViewById(R.id.btn_image_sub_1);
        TextView buttonSub5 = (TextView)findViewById(R.id.btn_image_sub_5);
        TextView buttonScaleAdd = (TextView)findViewById(R.id.btn_image_scale_add);
        TextView buttonScaleSub = (TextView)findViewById(R.id.btn_image_scale_sub);
        confirmButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        buttonBack.setOnClickListener(clickListener);
        buttonAdd1.setOnClickListener(clickListener);
        buttonAdd5.setOnClickListener(clickListener);
        buttonSub1.setOnClickListener(clickListener);
        buttonSub5.setOnClickListener(clickListener);
        buttonScaleAdd.setOnClickListener(clickListener);
        buttonScaleSub.setOnClickListener(clickListener);
        blurBg = (ImageBlurBgView)findViewById(R.id.blur_bg);
    
        // Called only after every panel field is assigned, because setMode dereferences them.
        setMode(0);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppReceivers.scheduleAlarm(this);
		// The bitmaps stored on blurBg are recycled here, so blurBg must not draw them after this
		// point.
		if(blurBg.blurredBitmap != null) {
			blurBg.blurredBitmap.recycle();
			blurBg.blurredBitmap = null;
		}
		if(blurBg.blurCache != null) {
			blurBg.blurCache.recycle();
			blurBg.blurCache = null;
		}
		if(blurBg.originalBitmap != null) {
			blurBg.originalBitmap.recycle();
			blurBg.originalBitmap = null;
		}
		if(background != null) {
			background.recycle();
			background = null;
		}
	}
}
