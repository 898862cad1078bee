/*
 * Handles the custom head options. Option 0 starts an image picker that asks for a crop to
 * screenWidth by previewHeight, written as JPEG to the temp file, with request code 1. Option 1
 * selects the custom head only if DEFAULT_HEAD already exists. Any other index does nothing.
 */
package com.cyralio;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class HeadOptionListener
  implements DialogInterface.OnClickListener
{
  final SetAppActivity activity;

  HeadOptionListener(SetAppActivity setAppActivity)
  {
    activity = setAppActivity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
      File file;
      Intent intent;
    switch (which)
    {

      case 0:
          intent = new Intent();
          intent.setAction("android.intent.action.GET_CONTENT");
          intent.setType("image/*");
          intent.putExtra("crop", "true");
          intent.putExtra("aspectX", activity.screenWidth);
          intent.putExtra("aspectY", activity.previewHeight);
          intent.putExtra("outputX", activity.screenWidth);
          intent.putExtra("outputY", activity.previewHeight);

          // Any temp file from an earlier pick is deleted before the picker writes its output
          // there.
          file = new File(BitmapCache.imageDir + "temp");
          if (file.exists()) {
              file.delete();
          }

          intent.putExtra("output", Uri.fromFile(file));
          intent.putExtra("outputFormat", "JPEG");
          activity.startActivityForResult(intent, 1);
          activity.showToast("选择图片进行裁剪");
          return;
      case 1:
          file = new File(BitmapCache.imageDir + "DEFAULT_HEAD");
          if (file.exists())
          {
              // pendingHeadIndex was set by HeadItemClickListener when the last grid item was
              // tapped.
              activity.headIndex = activity.pendingHeadIndex;
              activity.saveSettings();
              activity.showToast("设置成功");
              activity.headAdapter.notifyDataSetChanged();
              return;
          }

          // Without the file, the selection stays unchanged and only a hint toast appears.
          activity.showToast("请先自定义");
          return;
    }
  }
}
