/*
 * Handles the call-style dialog: it dismisses the dialog, stores the picked index in callStyle,
 * saves the settings and refreshes the style label.
 */
package com.cyralio;

import android.content.DialogInterface;

final class StyleChoiceListener
  implements DialogInterface.OnClickListener
{
  final SetAppActivity activity;

  StyleChoiceListener(SetAppActivity setAppActivity)
  {
    activity = setAppActivity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.callStyle = which;
    activity.saveSettings();
    activity.updateCallStyleText();
  }
}
