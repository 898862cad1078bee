/*
 * Supplies the head image grid. Each cell shows a HeadItem's image and title, except that the cell
 * at activity.headIndex shows a fixed label in red. Bundled images are decoded the first time a
 * cell is drawn and kept on the item, so scrolling back does not decode them again.
 */
package com.cyralio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import moshi.lrzy.cdki.R;

final class HeadAdapter extends ArrayAdapter<HeadItem>
{
  final SetAppActivity activity;

  public HeadAdapter(SetAppActivity setAppActivity, Context context)
  {
    // Passes a zero layout id because getView below inflates contact_item itself.
    super(context, 0);

    activity = setAppActivity;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    HeadViewHolder holder;
    View view = convertView;
    // Recycled views carry their holder in the tag, so the two findViewById lookups run only for
    // newly inflated cells.
    if (view == null)
    {
      view = LayoutInflater.from(getContext()).inflate(R.layout.contact_item, null);

      holder = new HeadViewHolder(this);

      holder.image = ((ImageView)view.findViewById(R.id.contact_item_image));
      holder.name = ((TextView)view.findViewById(R.id.contact_item_name));

      view.setTag(holder);
    }
    else
    {
      holder = (HeadViewHolder)view.getTag();
    }

    HeadItem item = getItem(position);
    // The selected cell shows a fixed label in red instead of its title. The others use dark
    // grey.
    if (position == activity.headIndex)
    {
      holder.name.setTextColor(Color.RED);
      holder.name.setText("默认头像");
    }
    else
    {
      holder.name.setTextColor(Color.DKGRAY);
      holder.name.setText(item.title);
    }

    // Every image shares the activity's itemLayoutParams, so all cells have the same size.
    holder.image.setLayoutParams(activity.itemLayoutParams);

    // load bundled images lazily; the last item is the custom head
    if ((item.image == null) && (position < activity.headAdapter.getCount() - 1))
    {
      // Position p maps to bg(p+1).jpg; for example, position 0 loads bg1.jpg. The last item is
      // never decoded here and keeps whatever image it already holds.
      item.image = BitmapCache.decodeResource("/res/drawable-xhdpi/bg" + (position + 1) + ".jpg", activity.bitmapOptions);
    }

    holder.image.setBackgroundDrawable(new BitmapDrawable(item.image));

    return view;
  }
}
