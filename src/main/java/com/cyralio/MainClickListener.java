/*
 * Routes clicks on the main screen. Six main items and most settings items start an activity. The
 * settings button opens the settings panel, while the touch layer and the first settings item
 * close it, each through animateSettings. Panel toggles are skipped while activity.busy is set,
 * and the slide animation listeners set busy for the length of an animation, so a tap during a
 * slide is ignored. set_item7 exports the app through AppUtils.exportApk.
 */
package com.cyralio;

import android.content.Intent;
import android.view.View;

import moshi.lrzy.cdki.R;

final class MainClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainClickListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.main_item1:
			intent = new Intent(activity.getApplicationContext(), PreviewActivity.class);
			// Only this item passes loadDefault=true to the activity it starts.
			intent.putExtra("loadDefault", true);
			activity.startActivity(intent);
			break;
		case R.id.main_item2:
			activity.startActivity(new Intent(activity.getApplicationContext(), ContactActivity.class));
			break;
		case R.id.main_item3:
			activity.startActivity(new Intent(activity.getApplicationContext(), NumberActivity.class));
			break;
		case R.id.main_item4:
			activity.startActivity(new Intent(activity.getApplicationContext(), QueryActivity.class));
			break;
		case R.id.main_item5:
			activity.startActivity(new Intent(activity.getApplicationContext(), GameActivity.class));
			break;
		case R.id.main_item6:
			activity.startActivity(new Intent(activity.getApplicationContext(), LightActivity.class));
			break;
		case R.id.set_btn:
			if (!activity.busy) {
				// The button stays disabled while the panel is open; MainSlideOutListener enables
				// it again when the close animation ends.
				activity.topImage.setEnabled(false);
				activity.settingsOpen = true;
				activity.animateSettings();
			}
			break;
		// Tapping the touch layer closes the panel the same way set_item1 does.
		case R.id.main_touch_layout:
			if (!activity.busy) {
				activity.settingsOpen = false;
				activity.animateSettings();
			}
			break;
		case R.id.set_item1:
			if (!activity.busy) {
				activity.settingsOpen = false;
				activity.animateSettings();
			}
			break;
		case R.id.set_item2:
			activity.startActivity(new Intent(activity.getApplicationContext(), SetAppActivity.class));
			break;
		case R.id.set_item3:
			activity.startActivity(new Intent(activity.getApplicationContext(), SetFlashActivity.class));
			break;
		case R.id.set_item4:
			activity.startActivity(new Intent(activity.getApplicationContext(), SetLightActivity.class));
			break;
		case R.id.set_item5:
			activity.startActivity(new Intent(activity.getApplicationContext(), SelfActivity.class));
			break;
		case R.id.set_item6:
			activity.startActivity(new Intent(activity.getApplicationContext(), NoteActivity.class));
			break;
		case R.id.set_image_blur:
			activity.startActivity(new Intent(activity.getApplicationContext(), ImageMainActivity.class));
			break;
		case R.id.set_item7:
			AppUtils.exportApk(activity);
			break;
		// Clicks from views with no matching id are ignored.
		default:
			break;
		}
	}

}
