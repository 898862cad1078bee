package com.app.game;

import android.view.View;

import moshi.lrzy.cdki.R;

/**
 * 游戏菜单的按钮监听
 */
final class MenuClickListener implements View.OnClickListener {

    final AntActivity activity;

    MenuClickListener(AntActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_menu:
                //打开菜单
                activity.setGameState(1);
                break;
            // restarting is cleared before a resume and set on a restart; setGameState(0) follows in
            // both cases.
            case R.id.btn_resume:
                activity.restarting = false;
                activity.setGameState(0);
                break;
            case R.id.btn_restart:
                activity.hitCount = 0;
                activity.countView.setText("成绩" + activity.hitCount);
                // A restart resets the score display and the 60-second timer before play resumes.
                activity.timeLeft = 60;
                activity.restarting = true;
                activity.setGameState(0);
                break;

            case R.id.btn_ring:
                // The static flag is flipped, then saved, then the labels are refreshed from the
                // new value.
                AntActivity.soundOn = !AntActivity.soundOn;
                activity.saveSettings();
                activity.updateToggleTexts();
                break;

            case R.id.btn_vibrate:
                AntActivity.vibrateOn = !AntActivity.vibrateOn;
                activity.saveSettings();
                activity.updateToggleTexts();
                break;

            case R.id.btn_exit:
                // The first tap only changes the label to 再点一次; the activity finishes only on a
                // later tap while exitTaps is nonzero.
                if (activity.exitTaps == 0) {
                    activity.exitTaps++;
                    activity.exitButton.setText("再点一次");
                    return;
                } else {
                    activity.finish();
                    return;
                }
        }
    }

}
