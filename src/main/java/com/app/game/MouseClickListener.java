/*
 * Routes the menu's button clicks to MouseActivity: open the menu, resume or restart a round,
 * toggle sound or vibration, and exit. Each case sets the activity's fields before calling
 * setGameState or refreshing texts, so those calls see the new values.
 */
package com.app.game;

import android.view.View;

import moshi.lrzy.cdki.R;

final class MouseClickListener implements View.OnClickListener
{
    final MouseActivity activity;

    // Constructor
    MouseClickListener(MouseActivity activity)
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
                // State 1 is also the state MouseTimerTask sets when the time reaches 0.
                activity.setGameState(1);

                break;
            }
            // Resume keeps score and time and clears restarting, unlike restart.
            case R.id.btn_resume:
            {
                activity.restarting = false;
                activity.setGameState(0);

                break;
            }
            case R.id.btn_restart:
            {
                // Restart sets the score to 0 and shows it, sets 60 seconds and marks restarting,
                // all before switching to state 0.
                activity.hitCount = 0;
                activity.countView.setText("成绩" + activity.hitCount);
                activity.timeLeft = 60;
                activity.restarting = true;
                activity.setGameState(0);

                break;
            }
            case R.id.btn_ring:
            {
                // The flags are static, and HitSoundHandler reads them on its next message;
                // updateToggleTexts refreshes the labels.
                MouseActivity.soundOn = !MouseActivity.soundOn;

                activity.saveSettings();
                activity.updateToggleTexts();

                break;
            }
            case R.id.btn_vibrate:
            {
                MouseActivity.vibrateOn = !MouseActivity.vibrateOn;

                activity.saveSettings();
                activity.updateToggleTexts();

                break;
            }
            case R.id.btn_exit:
            {
                // Exit needs two taps: the first counts in exitTaps and changes the button text,
                // the second finishes the activity.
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
        }
    }
}
