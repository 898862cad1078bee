/*
 * Mirrors each tick in the time-range dialog into flashPattern at the clicked row. Nothing is
 * saved here; FlashTimeConfirmListener saves on confirm.
 */
package com.cyralio;

import android.content.DialogInterface;

final class FlashMultiChoiceListener
  implements DialogInterface.OnMultiChoiceClickListener
{
  final SetFlashActivity activity;

  FlashMultiChoiceListener(SetFlashActivity setFlashActivity)
  {
    activity = setFlashActivity;
  }

  public final void onClick(DialogInterface dialog, int which, boolean isChecked)
  {
    activity.flashPattern[which] = isChecked;
  }
}
