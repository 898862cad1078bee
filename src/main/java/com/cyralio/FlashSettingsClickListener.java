/*
 * Routes clicks on the flash settings rows by view id. Rows 1, 5 and 6 flip a boolean on
 * SetFlashActivity, save it and refresh that row. Rows 2 and 3 open single-choice dialogs whose
 * listeners store the picked index. Row 4 opens a multi-choice dialog that edits flashPattern
 * directly and encodes it into flashPoint on confirm.
 */
package com.cyralio;

import android.app.AlertDialog;
import android.view.View;

import moshi.lrzy.cdki.R;

final class FlashSettingsClickListener
  implements View.OnClickListener
{
  final SetFlashActivity activity;

  FlashSettingsClickListener(SetFlashActivity setFlashActivity)
  {
    activity = setFlashActivity;
  }

  public final void onClick(View view)
  {
    switch (view.getId())
    {
      // Any id not listed returns without changing anything.
      default:
        return;
      case R.id.set_item1:
          activity.incomeFlash = (!activity.incomeFlash);
          activity.saveSettings();
          activity.updateIncomeFlashView();
        return;
      case R.id.set_item2:
          AlertDialog.Builder modeBuilder = new AlertDialog.Builder(activity);
          modeBuilder.setTitle("闪光模式：");
          FlashModeChoiceListener flashModeChoiceListener = new FlashModeChoiceListener(activity);
          // The current flashMode is preselected. Cancel closes the dialog without storing
          // anything.
          modeBuilder.setSingleChoiceItems(SetFlashActivity.flashModeNames, activity.flashMode, flashModeChoiceListener);
          modeBuilder.setNegativeButton("取消", null);
          modeBuilder.create().show();
        return;
      case R.id.set_item3:
          AlertDialog.Builder countBuilder = new AlertDialog.Builder(activity);
          countBuilder.setTitle("闪光次数：");
          FlashCountChoiceListener flashCountChoiceListener = new FlashCountChoiceListener(activity);
          countBuilder.setSingleChoiceItems(SetFlashActivity.flashTimeNames, activity.flashTime, flashCountChoiceListener);
          countBuilder.setNegativeButton("取消", null);
          countBuilder.create().show();
        return;
      case R.id.set_item4:
          AlertDialog.Builder timeRangeBuilder = new AlertDialog.Builder(activity);
          timeRangeBuilder.setTitle("来电闪光时间段：");
          FlashMultiChoiceListener flashMultiChoiceListener = new FlashMultiChoiceListener(activity);
          // The dialog's checked states start from flashPattern, one entry per time-range name,
          // and the dialog writes changes straight back into it.
          timeRangeBuilder.setMultiChoiceItems(SetFlashActivity.timeRangeNames, activity.flashPattern, flashMultiChoiceListener);
          FlashTimeConfirmListener flashTimeConfirmListener = new FlashTimeConfirmListener(activity);
          timeRangeBuilder.setPositiveButton("确定", flashTimeConfirmListener);
          timeRangeBuilder.setNegativeButton("取消", null);
          timeRangeBuilder.create().show();
        return;
      case R.id.set_item5:
          activity.powerSave = (!activity.powerSave);
          activity.saveSettings();
          activity.updatePowerSaveView();
        return;
      case R.id.set_item6:
    }
      // set_item6 has no body and no return, so it falls out of the switch into this shake toggle.
      // Every other case returns before reaching it.
      activity.shakeClose = (!activity.shakeClose);
      activity.saveSettings();
      activity.updateShakeCloseView();
  }
}
