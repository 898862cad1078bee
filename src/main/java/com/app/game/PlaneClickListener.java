/*
 * Routes the plane game's button clicks to PlaneActivity: menu, resume, restart, sound and
 * vibration toggles, a two-tap exit, and a clear that spends gold. Each case changes activity
 * fields first and then refreshes texts or calls setMenuState, so those calls see the updated
 * values.
 */
package com.app.game;

import android.view.View;

import moshi.lrzy.cdki.R;

final class PlaneClickListener implements View.OnClickListener
{
    final PlaneActivity activity;

    // Constructor
    PlaneClickListener(PlaneActivity activity)
    {
        this.activity = activity;
    }

    // On click
    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_menu:
            {
                // PlaneBgRedrawTask also calls setMenuState(1) when life runs out.
                activity.setMenuState(1);
                break;
            }
            // Resume keeps life and gold and clears restarting.
            case R.id.btn_resume:
            {
                activity.restarting = false;
                activity.setMenuState(0);
                break;
            }
            case R.id.btn_restart:
            {
                // Restart sets the round's hits to 0, life to 60 and gold to 20, and shows the new
                // values before switching to state 0.
                activity.restarting = true;

                activity.roundHits = 0;
                activity.life = 60;
                activity.gold = 20;

                activity.refreshLifeText();
                activity.refreshGoldText();

                activity.setMenuState(0);
                break;
            }
            case R.id.btn_ring:
            {
                // ShootSoundHandler and PlaneBgRedrawTask read these static flags, so a toggle
                // takes effect on their next message or frame.
                PlaneActivity.soundOn = !PlaneActivity.soundOn;

                activity.saveSettings();
                activity.updateSoundButtons();
                break;
            }
            case R.id.btn_vibrate:
            {
                PlaneActivity.vibrateOn = !PlaneActivity.vibrateOn;

                activity.saveSettings();
                activity.updateSoundButtons();
                break;
            }
            case R.id.btn_exit:
            {
                // Exit needs two taps: the first counts in exitTaps and changes the button text,
                // the second finishes.
                if (activity.exitTaps == 0)
                {
                    // exitTaps is never reset here, so after the first tap any later exit tap
                    // finishes the activity.
                    activity.exitTaps++;
                    activity.exitButton.setText("再点一次");
                }
                else
                {
                    activity.finish();
                }
                break;
            }
            case R.id.btn_clear:
            {
                // Clearing costs 10 gold and does nothing with less: with 25 gold it leaves 15 and
                // calls freezeAll on the game view.
                if (activity.gold >= 10)
                {
                    activity.gold -= 10;
                    activity.refreshGoldText();
                    activity.gameView.freezeAll();
                }
                break;
            }
        }
    }
}
