/*
 * Applies the edit dialog to the entry at selectedIndex. It uses the same input checks as adding
 * and rejects a number held by any other entry. It then saves through saveLocation and, on
 * success, replaces the list item and refreshes the adapter.
 */
package com.cyralio;

import android.content.DialogInterface;
import android.widget.EditText;

final class SelfEditConfirmListener implements DialogInterface.OnClickListener {
	final SelfActivity activity;
	private final EditText numberInput;
	private final EditText locationInput;
	
	SelfEditConfirmListener(SelfActivity sa, EditText numberEdit, EditText locationEdit) {
		activity = sa;
		numberInput = numberEdit;
		locationInput = locationEdit;
	}

	public void onClick(DialogInterface dialog, int which) {
		String rawNumber = numberInput.getText().toString();
		String rawLocation = locationInput.getText().toString();
		if (rawNumber != null && rawNumber.trim().length() == 7 && rawNumber.startsWith("1")
			&& rawLocation != null && rawLocation.trim().length() > 0)
		{
			String number = rawNumber.trim();
			String location = rawLocation.trim();
			for (int i = 0; i < activity.locations.size(); ++i) {
				// The selected entry itself is skipped, so keeping its own number is allowed.
				if (activity.locations.get(i).number.equals(number) && i != activity.selectedIndex) {
					activity.showToast("该号码段自定义归属地已存在");
					return;
				}
			}
			boolean saved = activity.saveLocation(number, location, false);
			if (saved) {
				// A new entry replaces the old one instead of changing it in place.
				SelfEntry item = new SelfEntry(activity);
				item.number = number;
				item.location = location;
				activity.locations.set(activity.selectedIndex, item);
				activity.adapter.notifyDataSetChanged();
				activity.showToast("修改成功");
			} else {
				activity.showToast("修改失败，请检查sdcard");
			}
		} else {
			activity.showToast("请看提示，正确输入");
		}
	}

}
