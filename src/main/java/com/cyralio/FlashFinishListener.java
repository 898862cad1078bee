/*
 * Click handler that calls finish on the SetFlashActivity passed to its constructor, closing that
 * activity.
 */
package com.cyralio;

import android.view.View;

final class FlashFinishListener
  implements View.OnClickListener
{
  final SetFlashActivity activity;

  FlashFinishListener(SetFlashActivity setFlashActivity)
  {
    activity = setFlashActivity;
  }

  public final void onClick(View view)
  {
    activity.finish();
  }
}
