/*
 * Holds one head grid entry: its title and its lazily decoded image.
 */
package com.cyralio;

import android.graphics.Bitmap;

final class HeadItem
{
  Bitmap image;
  String title;
  final SetAppActivity activity;

  HeadItem(SetAppActivity setAppActivity)
  {
    activity = setAppActivity;
  }
}
