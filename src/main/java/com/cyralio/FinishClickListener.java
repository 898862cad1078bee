/*
 * Click handler that closes the SetAppActivity it was built with by calling finish on it.
 */
package com.cyralio;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  final SetAppActivity activity;

  FinishClickListener(SetAppActivity setAppActivity)
  {
    activity = setAppActivity;
  }

  public final void onClick(View view)
  {
    activity.finish();
  }
}
