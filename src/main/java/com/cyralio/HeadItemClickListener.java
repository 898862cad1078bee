/*
 * Handles taps in the head grid. The tapped position goes into pendingHeadIndex first. An ordinary
 * item then becomes headIndex at once, is saved and the grid is redrawn. The last item opens an
 * options dialog instead, and HeadOptionListener finishes that choice.
 */
package com.cyralio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class HeadItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SetAppActivity activity;

  HeadItemClickListener(SetAppActivity setAppActivity)
  {
    activity = setAppActivity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    activity.pendingHeadIndex = position;

    // the last item opens the custom head options
    if (activity.pendingHeadIndex == activity.headAdapter.getCount() - 1)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle("请选择操作：");
      HeadOptionListener headOptionListener = new HeadOptionListener(activity);

      builder.setNegativeButton("取消", null);

      builder.setItems(SetAppActivity.headOptions, headOptionListener);

      builder.create().show();
    }
    else
    {
      activity.headIndex = activity.pendingHeadIndex;
      activity.saveSettings();
      activity.showToast("设置成功");
      // The redraw moves the red label to the newly selected cell.
      activity.headAdapter.notifyDataSetChanged();
    }
  }
}
