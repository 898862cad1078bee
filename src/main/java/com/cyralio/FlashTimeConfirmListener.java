/*
 * When the time-range dialog is confirmed, rebuilds flashPoint from flashPattern as one character
 * per range and then saves.
 */
package com.cyralio;

import android.content.DialogInterface;

final class FlashTimeConfirmListener
  implements DialogInterface.OnClickListener
{
  final SetFlashActivity activity;

  FlashTimeConfirmListener(SetFlashActivity setFlashActivity)
  {
    activity = setFlashActivity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // encode the checked time ranges as a string of '1' and '0'
    activity.flashPoint = "";
    // For example, a pattern of {true, false, true} yields "101".
    for (int i = 0; i < activity.flashPattern.length; i++)
      if (activity.flashPattern[i])
      {
          activity.flashPoint = (activity.flashPoint + "1");
      }
      else
      {
        activity.flashPoint = (activity.flashPoint + "0");
      }
    activity.saveSettings();
  }
}
