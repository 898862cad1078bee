/*
 * Checks the add dialog's input and rejects a number already in locations. It then writes the pair
 * through SelfActivity.appendLocation. Only if the write succeeds does it add the entry to the
 * list and refresh the adapter; each outcome shows a toast.
 */
package com.cyralio;

import android.content.DialogInterface;
import android.widget.EditText;

final class SelfAddConfirmListener implements DialogInterface.OnClickListener {
	final SelfActivity activity;
	private final EditText numberInput;
	private final EditText locationInput;
	
	SelfAddConfirmListener(SelfActivity sa, EditText numberEdit, EditText locationEdit) {
		activity = sa;
		numberInput = numberEdit;
		locationInput = locationEdit;
	}

	public void onClick(DialogInterface dialog, int which) {
		String rawNumber = numberInput.getText().toString();
		String rawLocation = locationInput.getText().toString();
		// The trimmed number must have length 7 and the raw text must start with 1, so " 1234567"
		// fails. The location must not be blank.
		if (rawNumber != null && rawNumber.trim().length() == 7 && rawNumber.startsWith("1")
			&& rawLocation != null && rawLocation.trim().length() > 0)
		{
			String number = rawNumber.trim();
			String location = rawLocation.trim();
			for (SelfEntry item : activity.locations) {
				if (item.number.equals(number)) {
					activity.showToast("该号码段自定义归属地已存在");
					return;
				}
			}
			// The list changes only after the write succeeds, which keeps it matching storage.
			boolean appended = SelfActivity.appendLocation(number, location);
			if (appended) {
				SelfEntry item = new SelfEntry(activity);
				item.number = number;
				item.location = location;
				activity.locations.add(item);
				activity.adapter.notifyDataSetChanged();
				activity.showToast("添加成功");
			} else {
				activity.showToast("添加失败，请检查sdcard");
			}
		} else {
			activity.showToast("请看提示，正确输入");
		}
	}

}
