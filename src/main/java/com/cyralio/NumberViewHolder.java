/*
 * Caches a row's two text views so that recycled rows skip findViewById.
 */
package com.cyralio;

import android.widget.TextView;

final class NumberViewHolder {
	final NumberListAdapter adapter;
	TextView titleView;
	TextView numberView;
	
	NumberViewHolder(NumberListAdapter nla) {
		adapter = nla;
	}

}
