/*
 * Builds list rows from activity.numberGroups. Each call reads the current group through
 * groupIndex, so getCount and getView stay in step with the chosen tab.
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

/**
 * Shows the group picked by groupIndex. After groupIndex changes, notifyDataSetChanged must be
 * called to refresh the rows.
 */
public final class NumberListAdapter extends BaseAdapter {
	final NumberActivity activity;
	LayoutInflater inflater;
	
	public NumberListAdapter(NumberActivity na, Context context) {
		activity = na;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return activity.numberGroups.get(activity.groupIndex).size();
	}

	@Override
	public final Object getItem(int position) {
		// The item returned is the position itself; NumberItemClickListener reads the entry from
		// numberGroups directly.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NumberViewHolder holder;
		// A recycled row already holds its holder in its tag, so findViewById runs only for newly
		// inflated rows.
		if (convertView == null) {
			// The layout is inflated with no parent, so the XML root's layout params are not
			// applied.
			convertView = (LinearLayout)inflater.inflate(R.layout.number_list_item, null);
			holder = new NumberViewHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.number_title);
			holder.numberView = (TextView)convertView.findViewById(R.id.number_num);
			convertView.setTag(holder);
		} else {
			holder = (NumberViewHolder)convertView.getTag();
		}
		NumberEntry item = activity.numberGroups.get(activity.groupIndex).get(position);
		holder.titleView.setText(item.title);
		holder.numberView.setText(item.number);
		return convertView;
	}

}
