/*
 * List adapter over SelfActivity.locations. Each row shows one SelfEntry as its number and
 * location separated by two spaces. The count reads the list live, so it reflects the list's
 * current size whenever the list asks for it.
 */
package com.cyralio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import moshi.lrzy.cdki.R;

public final class LocationListAdapter extends BaseAdapter
{
  final SelfActivity activity;
  LayoutInflater inflater;

  public LocationListAdapter(SelfActivity selfActivity, Context context)
  {
    activity = selfActivity;
    inflater = LayoutInflater.from(context);
  }

  public final int getCount()
  {
    return activity.locations.size();
  }

  /**
   * Returns the boxed position itself rather than the SelfEntry; getView reads the entry directly.
   */
  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Inflates a new row on every call without using convertView.
    LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.list_item, null);
    TextView textView = (TextView)layout.findViewById(R.id.location_text);
    SelfEntry entry = activity.locations.get(position);
    textView.setText(entry.number + "  " + entry.location);
    return layout;
  }
}
