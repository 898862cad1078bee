/*
 * Handles the flash-mode dialog: it dismisses the dialog, stores the picked row index in
 * flashMode, saves the settings, and then refreshes the mode label.
 */
package com.cyralio;

import android.content.DialogInterface;

final class FlashModeChoiceListener
  implements DialogInterface.OnClickListener
{
  final SetFlashActivity activity;

  FlashModeChoiceListener(SetFlashActivity setFlashActivity)
  {
    activity = setFlashActivity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.flashMode = which;
    activity.saveSettings();
    activity.updateFlashModeText();
  }
}
