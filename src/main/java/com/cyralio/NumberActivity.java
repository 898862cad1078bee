/*
 * Builds a phone-number directory screen. onCreate reads the GBK-encoded asset "special" into
 * numberGroups, with one list per group. It then wires six tab views to a shared
 * NumberTabClickListener and hands the data to NumberListAdapter. groupIndex, numberGroups and
 * adapter are package-visible fields, and the tab, item and close listeners are each built with
 * this activity.
 */
package com.cyralio;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import moshi.lrzy.cdki.R;

public class NumberActivity extends Activity {
	TextView numberItem1;
	TextView numberItem2;
	TextView numberItem3;
	TextView numberItem4;
	TextView numberItem5;
	TextView numberItem6;
	ListView listView;
	int groupIndex;
	List<List<NumberEntry>> numberGroups = new ArrayList<>();
	NumberListAdapter adapter;
	NumberTabClickListener tabClickListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number);
		
		MainActivity.applyTopColor(this);
		
		TextView topView = (TextView) this.findViewById(R.id.top_text);
		topView.setText("常用号码");
		
		ImageView backView = (ImageView) findViewById(R.id.btn_back);
		backView.setOnClickListener(new NumberCloseListener(this));
		
		InputStream is;
		try {
			is = this.getAssets().open("special");
			// Lines are decoded as GBK, so the asset must be stored in that encoding or the titles
			// are read as garbled text.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "gbk"));
			String line;
			while (true) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				// Each entry line is "<number> <title>", split on single spaces; parts after index
				// 1 are ignored, so a title keeps only its first word.
				String[] parts = line.split(" ");
				// a "*" line starts a new group
				if (parts[0].equals("*")) {
					numberGroups.add(new ArrayList<>());
				} else {
					NumberEntry entry = new NumberEntry(this);
					entry.number = parts[0];
					entry.title = parts[1];
					// An entry always joins the last group opened, so each entry belongs to the
					// nearest "*" line above it; e.g. "*", "1 A", "*", "2 B" yields two groups of
					// one entry each.
					numberGroups.get(numberGroups.size() - 1).add(entry);
				}
			}
			reader.close();
			is.close();
		} catch (IOException e) {
		}
		numberItem1 = (TextView) this.findViewById(R.id.number_item1);
		numberItem2 = (TextView) this.findViewById(R.id.number_item2);
		numberItem3 = (TextView) this.findViewById(R.id.number_item3);
		numberItem4 = (TextView) this.findViewById(R.id.number_item4);
		numberItem5 = (TextView) this.findViewById(R.id.number_item5);
		numberItem6 = (TextView) this.findViewById(R.id.number_item6);
		tabClickListener = new NumberTabClickListener(this);
		numberItem1.setOnClickListener(tabClickListener);
		numberItem2.setOnClickListener(tabClickListener);
		numberItem3.setOnClickListener(tabClickListener);
		numberItem4.setOnClickListener(tabClickListener);
		numberItem5.setOnClickListener(tabClickListener);
		numberItem6.setOnClickListener(tabClickListener);
		
		listView = (ListView) this.findViewById(R.id.number_list);
		
		adapter = new NumberListAdapter(this, this);
		listView.setAdapter(adapter);
		// A cache color hint of 0 (transparent) keeps the list from painting a solid color behind
		// its rows while scrolling.
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new NumberItemClickListener(this));
	}
}
