/*
 * Handles the flash-count dialog: it dismisses the dialog, stores the picked row index in
 * flashTime, saves, then refreshes the count label so the screen matches.
 */
package com.cyralio;

import android.content.DialogInterface;

final class FlashCountChoiceListener
  implements DialogInterface.OnClickListener
{
  final SetFlashActivity activity;

  FlashCountChoiceListener(SetFlashActivity setFlashActivity)
  {
    activity = setFlashActivity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.flashTime = which;
    activity.saveSettings();
    activity.updateFlashTimeText();
  }
}
