/*
 * Dispatches clicks on SetLightActivity's three settings items by view id. The first opens
 * LightActivity. The second flips autoOpenFlash and persists it. The third asks the launcher to
 * add a home-screen shortcut to LightActivity. Clicks on other views are ignored.
 */
package com.cyralio;

import android.content.Intent;
import android.view.View;

import moshi.lrzy.cdki.R;

final class SetLightActivityClickListener implements View.OnClickListener {
    final SetLightActivity activity;
    
    SetLightActivityClickListener(SetLightActivity setLightActivity)
    {
        this.activity = setLightActivity;
    }
    
    @Override
	public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.set_item1:
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), LightActivity.class));
            return;
        case R.id.set_item2:
        	// The flag flips in memory first; the same value is then committed and the view
        	// redrawn to match it.
        	this.activity.autoOpenFlash = !this.activity.autoOpenFlash;
        	
        	activity.prefsEditor.putBoolean("autoOpenFlash", activity.autoOpenFlash);
        	activity.prefsEditor.commit();
        	
        	activity.updateAutoOpenView();
        	
        	return;
        case R.id.set_item3:
        	Intent target = new Intent(this.activity, LightActivity.class);
        	Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        	// duplicate set to false asks the launcher not to add a second copy of an existing
        	// shortcut.
        	shortcut.putExtra("duplicate", false);
        	shortcut.putExtra("android.intent.extra.shortcut.NAME", this.activity.getString(R.string.light_name));
        	shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this.activity, R.drawable.light_icon));
        	shortcut.putExtra("android.intent.extra.shortcut.INTENT", target);
        	
        	this.activity.sendBroadcast(shortcut);
        	return;
        default:
        	return;
        }
	
	}
}
