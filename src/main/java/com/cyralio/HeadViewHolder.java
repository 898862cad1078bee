/*
 * Caches the image and name views of one head grid cell; HeadAdapter stores it in the cell's tag.
 */
package com.cyralio;

import android.widget.ImageView;
import android.widget.TextView;

final class HeadViewHolder
{
  ImageView image;
  TextView name;
  final HeadAdapter adapter;

  HeadViewHolder(HeadAdapter headAdapter)
  {
    adapter = headAdapter;
  }
}
