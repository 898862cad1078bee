/*
 * Handles a pick in the answer-mode dialog: it dismisses the dialog, copies the row index into
 * answerMode, saves the settings and then refreshes the displayed text.
 */
package com.cyralio;

import android.content.DialogInterface;

final class AnswerModeChoiceListener
  implements DialogInterface.OnClickListener
{
  final SetAppActivity activity;

  AnswerModeChoiceListener(SetAppActivity setAppActivity)
  {
    activity = setAppActivity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.answerMode = which;
    activity.saveSettings();
    activity.updateAnswerModeText();
  }
}
