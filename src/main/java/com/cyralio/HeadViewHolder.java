package com.cyralio;

import android.widget.ImageView;
import android.widget.TextView;

final class HeadViewHolder
{
  ImageView image;
  TextView name;
  final HeadAdapter adapter;

  /**
   * The byte parameter of the other constructor only gives it a different signature; both build
   * the same holder.
   */
  private HeadViewHolder(HeadAdapter headAdapter)
  {
    adapter = headAdapter;
  }

  HeadViewHolder(HeadAdapter headAdapter, byte ignored)
  {
    this(headAdapter);
  }
}
