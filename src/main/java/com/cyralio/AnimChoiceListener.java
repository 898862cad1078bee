/*
 * Handles a pick in the animation dialog: it closes the dialog, stores the chosen row index as
 * animIndex, saves the settings and refreshes the label.
 */
package com.cyralio;

import android.content.DialogInterface;

final class AnimChoiceListener
  implements DialogInterface.OnClickListener
{
  final SetAppActivity activity;

  AnimChoiceListener(SetAppActivity setAppActivity)
  {
    activity = setAppActivity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.animIndex = which;
    activity.saveSettings();
    activity.updateAnimText();
  }
}
