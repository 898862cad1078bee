/*
 * Handles every button of ImageMainActivity and drops all clicks while busy is set, so nothing
 * starts while a job runs. Buttons switch screen modes through setMode, open the picker in wide or
 * normal mode, or step the blur level or scale. Others save or set the wallpaper, or ask the
 * launcher for a home-screen shortcut.
 */
package com.cyralio;

import android.content.Intent;
import android.view.View;

import moshi.lrzy.cdki.R;

final class ImageClickListener implements View.OnClickListener {
			
	final ImageMainActivity activity;
	
	ImageClickListener(ImageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// busy is set by WallpaperSaveThread and cleared by ImageMessageHandler and
		// BlurViewRefreshTask.
		if (!activity.busy) {
			switch (view.getId()) {
			case R.id.btn_image_start: {
				activity.setMode(3);
				break;
			}
			case R.id.btn_image_send: {
				// ask the launcher to install a home screen shortcut
				Intent shortcutIntent = new Intent(activity, ImageMainActivity.class);
				Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				// Tells the launcher not to add a second icon when one already exists.
				intent.putExtra("duplicate", false);
			    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.bimage_name));
			    Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon_b);
			    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
				activity.sendBroadcast(intent);
				break;
			}
			case R.id.btn_image_about: {
				activity.setMode(4);
				break;
			}
			case R.id.btn_image_big_start: {
				// wideMode must be set before picking, because WallpaperSaveThread later reads it
				// to request a wallpaper twice the screen width.
				activity.wideMode = true;
				activity.openImagePicker();
				break;
			}
			case R.id.btn_image_small_start: {
				activity.wideMode = false;
				activity.openImagePicker();
				break;
			}
			case R.id.btn_back_image_about: {
				activity.setMode(0);
				break;
			}
            case R.id.btn_back_image: {
            	activity.setMode(0);
				break;
			}
			case R.id.btn_save_image: {
				activity.startWallpaperTask(1);
				break;
			}
			// Blur steps are plus or minus 1 and 5; the scale buttons below step by 0.01.
			case R.id.btn_image_sub_5: {
				activity.changeBlurLevel(-5);
				break;
			}
			case R.id.btn_image_sub_1: {
				activity.changeBlurLevel(-1);
				break;
			}
			case R.id.btn_image_add_1: {
				activity.changeBlurLevel(1);
				break;
			}
			case R.id.btn_image_add_5: {
				activity.changeBlurLevel(5);
				break;
			}
			case R.id.btn_image_scale_sub: {
				activity.adjustScale(-0.01f);
				break;
			}
			case R.id.btn_image_scale_add: {
				activity.adjustScale(0.01f);
				break;
			}
			case R.id.btn_image_confirm: {
				// In mode 1 confirm only advances to mode 2. In any other mode it starts the
				// wallpaper task with 0, while btn_save_image uses 1.
				if (activity.mode == 1) {
					activity.setMode(2);
				} else {
					activity.startWallpaperTask(0);
				}
				break;
			}
			}
		}
	}
}
