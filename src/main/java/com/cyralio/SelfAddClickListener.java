/*
 * Opens the add dialog for a custom location. Below 100 entries it shows a number field and a
 * location field; at 100 or more it shows a limit notice instead. Cancel only closes the dialog.
 */
package com.cyralio;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import moshi.lrzy.cdki.R;

final class SelfAddClickListener implements View.OnClickListener {
	final SelfActivity activity;
	
	SelfAddClickListener(SelfActivity sa) {
		activity = sa;
	}

	@Override
	public final void onClick(View v) {
		// With 99 entries the form opens; with 100 the notice shows.
		if (activity.locations.size() < 100) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			LayoutInflater inflater = LayoutInflater.from(activity);
			View textEntryView = inflater.inflate(R.layout.inptu_location_dialog, null);
			final EditText numberInput = (EditText)textEntryView.findViewById(R.id.input_number);
			final EditText locationInput = (EditText)textEntryView.findViewById(R.id.input_location);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle("添加自定义归属地：");
			builder.setView(textEntryView);
			// The confirm listener keeps both fields and reads them only when confirm is pressed.
			builder.setPositiveButton("确定", new SelfAddConfirmListener(activity, numberInput, locationInput));
			builder.setNegativeButton("取消", null);
			builder.create().show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle("温馨提示：");
			builder.setMessage("您最多可以添加100个自定义归属地，已达上限！");
			builder.setPositiveButton("关闭", null);
			builder.create().show();
		}
	}

}
