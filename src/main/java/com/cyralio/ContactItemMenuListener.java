/*
 * Acts on the option picked from the contact menu, always for the contact at
 * activity.selectedPosition. Index 0 launches an image picker that crops to the screen's
 * proportions and writes the result to a temp file. Index 1 opens PreviewActivity for the
 * contact's name. Index 2 asks for confirmation and then leaves the removal to
 * ContactDeleteListener. Any other index does nothing.
 */
package com.cyralio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;

final class ContactItemMenuListener implements DialogInterface.OnClickListener {
    final ContactActivity activity;
    
    ContactItemMenuListener(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which) {
        case 0: {
        	// Relies on selectedPosition from the item tap. The contact list must not change between
        	// the tap and the choice.
        	ContactEntry contactEntry = activity.contacts.get(activity.selectedPosition);
        	String name = contactEntry.name;
            
            // crop image according to proper image ratio
			Intent intent = new Intent();
			intent.setAction("android.intent.action.GET_CONTENT");
			intent.setType("image/*"); // Image Only

			intent.putExtra("crop", "true");

			// Aspect and output both use the screen size, so a 720x1280 screen asks for a 720:1280
			// crop saved as 720x1280 pixels.
			intent.putExtra("aspectX", activity.screenWidth);
			intent.putExtra("aspectY", activity.screenHeight);
			intent.putExtra("outputX", activity.screenWidth);
			intent.putExtra("outputY", activity.screenHeight);

			// commit writes synchronously, so the name under settingName is stored before the
			// picker starts and is in place when the result returns.
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putString("settingName", name);
			editor.commit();

			File tempFile = new File(BitmapCache.imageDir + "temp");

			// Any earlier temp file is removed before its Uri is handed to the picker as the
			// output target.
			if (tempFile.exists()) {
				tempFile.delete();
			}

			// write Uri for temp image as output
			intent.putExtra("output", Uri.fromFile(tempFile));
			intent.putExtra("outputFormat", "JPEG");
			// Request code 1 identifies this pick in the activity's result callback.
			activity.startActivityForResult(intent, 1);
			activity.showToast("\u9009\u62e9\u56fe\u7247\u8fdb\u884c\u88c1\u526a");
        	return;
        }
        case 1: {
        	ContactEntry contactEntry = activity.contacts.get(activity.selectedPosition);
        	Intent intent = new Intent(activity.getApplicationContext(), PreviewActivity.class);
        	intent.putExtra("contactName", contactEntry.name);
        	
        	activity.startActivity(intent);        	
        	return;
        }
        case 2:
        	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        	builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setTitle("\u6e29\u99a8\u63d0\u793a");
            builder.setMessage("\u786e\u5b9a\u5220\u9664\u8be5\u8054\u7cfb\u4eba\u5934\u50cf\uff1f");
            
            ContactDeleteListener deleteListener = new ContactDeleteListener(activity);
            builder.setPositiveButton("\u786e\u5b9a", deleteListener);
            builder.setNegativeButton("\u53d6\u6d88", null);
            
            builder.create().show();
        	return;
        default:
        	return;
        }
    }
}
