/*
 * Click handler that calls finish on the SetLightActivity given to its constructor.
 */
package com.cyralio;

import android.view.View;

final class LightFinishListener
  implements View.OnClickListener
{
  final SetLightActivity activity;

  LightFinishListener(SetLightActivity setLightActivity)
  {
    activity = setLightActivity;
  }

  public final void onClick(View view)
  {
    activity.finish();
  }
}
