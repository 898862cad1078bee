/*
 * Covers the common-number list, the number lookup and the custom locations. locate calls the
 * PhoneLocator singleton directly, the QueryActivity test types digits through the on-screen
 * keypad, and the SelfActivity tests drive AlertDialogs through ShadowAlertDialog. Custom entries
 * are checked three ways: by toast, by the text file at SelfActivity.dbPath, and by locate, which
 * answers from a custom entry before its built-in tables.
 */
package com.cyralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import moshi.lrzy.cdki.R;

/** Jobs 4, 5 and 14: common numbers, the location lookup and custom locations. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

	/**
	 * simple picks the short result form. For example, a landline gives only the city when simple
	 * is set, and the area code plus the city when it is not.
	 */
	static String locate(String number, boolean simple) {
		return PhoneLocator.getInstance(RuntimeEnvironment.getApplication()).locate(number, simple);
	}

	/**
	 * Each character maps to a key by c - '0', so only the digits 0 to 9 are valid. Any other
	 * character indexes outside the array.
	 */
	static void type(QueryActivity activity, String digits) {
		int[] keys = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
				R.id.seven, R.id.eight, R.id.nine };
		for (char c : digits.toCharArray())
			activity.findViewById(keys[c - '0']).performClick();
	}

	@Test
	public void commonNumbersShowSixGroupsAndOpenTheDialer() {
		NumberActivity activity = Robolectric.buildActivity(NumberActivity.class).setup().get();
		// There are six groups, and the list starts on group 0, whose first entry is 110 and which
		// has four rows. Clicking number_item3 switches the list to a three-row group.
		assertEquals(6, activity.numberGroups.size());
		ListView list = (ListView) activity.findViewById(R.id.number_list);
		assertEquals("110", ((NumberEntry) activity.numberGroups.get(0).get(0)).number);
		assertEquals(4, list.getAdapter().getCount());
		activity.findViewById(R.id.number_item3).performClick();
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("中国移动", ((TextView) row.findViewById(R.id.number_title)).getText().toString());
		assertEquals("10086", ((TextView) row.findViewById(R.id.number_num)).getText().toString());
		// A row click hands its number to the dialer as an ACTION_DIAL tel: Uri and does not call
		// it.
		list.performItemClick(row, 0, 0);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
	}

	@Test
	public void queryScreenLooksUpCopiesEditsAndSearchesOnline() {
		QueryActivity activity = Robolectric.buildActivity(QueryActivity.class).setup().get();
		// With no number typed, the online search starts nothing.
		activity.findViewById(R.id.online).performClick();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		type(activity, "13900001234");
		assertEquals("13900001234", MainActivityTest.text(activity, R.id.number_text));
		activity.findViewById(R.id.query).performClick();
		assertEquals("移动 广东.广州", MainActivityTest.text(activity, R.id.result_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_copy).getVisibility());
		activity.findViewById(R.id.btn_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("移动 广东.广州", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.online).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// Only the end of the search Uri is checked, so the site part can change without breaking
		// this test.
		assertTrue(web.getDataString(), web.getDataString().endsWith("13900001234"));

		// Delete removes the last digit, clears the result and hides copy. A long press clears the
		// whole number.
		activity.findViewById(R.id.delete).performClick();
		assertEquals("1390000123", MainActivityTest.text(activity, R.id.number_text));
		assertEquals("", MainActivityTest.text(activity, R.id.result_text));
		assertEquals(View.GONE, activity.findViewById(R.id.btn_copy).getVisibility());
		activity.findViewById(R.id.delete).performLongClick();
		assertEquals("", MainActivityTest.text(activity, R.id.number_text));

		// A number found nowhere shows 未知; a new digit after a result starts a new number.
		type(activity, "99999");
		activity.findViewById(R.id.query).performClick();
		assertEquals("未知", MainActivityTest.text(activity, R.id.result_text));
		type(activity, "1");
		assertEquals("1", MainActivityTest.text(activity, R.id.number_text));
	}

	@Test
	public void locatorReadsMobileLandlineAndSpecialNumbers() {
		// The +86 and 86 prefixes give the same answer as the bare number. A known carrier prefix
		// with a segment the table lacks gives the carrier plus an unknown-place text.
		assertEquals("移动 广东.深圳", locate("13912340000", true));
		assertEquals("移动 广东.深圳", locate("+8613912340000", true));
		assertEquals("移动 广东.深圳", locate("8613912340000", true));
		assertEquals("移动 北京", locate("13800131234", true));
		assertEquals("联通 上海", locate("18612345678", true));
		assertEquals("电信 四川.成都", locate("13312345678", true));
		assertEquals("移动 未知归属地", locate("13955550000", true));
		// A bare 7-digit segment is padded in full mode only.
		assertEquals("移动 河北.秦皇岛", locate("1395678", false));
		// Landlines: the short form gives only the city, and the full form puts the area code
		// first. 0755123 is too short and gives an empty result.
		assertEquals("上海", locate("02112345678", true));
		assertEquals("021 上海", locate("02112345678", false));
		assertEquals("0755 深圳", locate("07551234567", false));
		assertEquals("", locate("0755123", true));
		// Service numbers and a single full mobile number have their own names, which take
		// precedence over the segment table. Unmatched input such as 99999 or 12 gives an empty
		// string.
		assertEquals("中国移动", locate("10086", true));
		assertEquals("中国移动充值", locate("13800138000", true));
		assertEquals("", locate("99999", true));
		assertEquals("", locate("12", true));
	}

	/**
	 * Index 0 is the number field and index 1 the location field of the most recent dialog, which
	 * is the add or edit form.
	 */
	static EditText[] openDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return new EditText[] { (EditText) dialog.findViewById(R.id.input_number),
				(EditText) dialog.findViewById(R.id.input_location) };
	}

	/**
	 * Idling after the positive button lets the posted toast and list refresh run before the
	 * caller checks them.
	 */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void add(SelfActivity activity, String number, String location) {
		activity.findViewById(R.id.btn_add).performClick();
		EditText[] inputs = openDialog();
		inputs[0].setText(number);
		inputs[1].setText(location);
		confirm();
	}

	@Test
	public void customLocationsAreCheckedSavedEditedDeletedAndLookedUpFirst() throws Exception {
		// Deleting the file makes the activity start with no custom entries.
		new File(SelfActivity.dbPath).delete();
		SelfActivity activity = Robolectric.buildActivity(SelfActivity.class).setup().get();
		assertEquals("自定义归属地", MainActivityTest.text(activity, R.id.top_text));
		// Six digits, a first digit other than 1, and a location of only spaces all get the same
		// toast and are not saved.
		add(activity, "139123", "短号");
		assertEquals("请看提示，正确输入", ShadowToast.getTextOfLatestToast());
		add(activity, "2391234", "不以1开头");
		assertEquals("请看提示，正确输入", ShadowToast.getTextOfLatestToast());
		add(activity, "1391234", "  ");
		assertEquals("请看提示，正确输入", ShadowToast.getTextOfLatestToast());
		add(activity, "1391234", "公司");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// A second entry for the same seven-digit segment is refused.
		add(activity, "1391234", "又一个");
		assertEquals("该号码段自定义归属地已存在", ShadowToast.getTextOfLatestToast());
		add(activity, "1860000", "家");
		// Each entry is stored as one line, the number, a space and the location, ended by CRLF,
		// in the order added and in the default charset.
		assertEquals("1391234 公司\r\n1860000 家\r\n",
				new String(Files.readAllBytes(new File(SelfActivity.dbPath).toPath()), Charset.defaultCharset()));
		ListView list = (ListView) activity.findViewById(R.id.location_list);
		assertEquals(2, list.getAdapter().getCount());
		// 13912345678 starts with the saved segment 1391234, so the custom name answers instead of
		// the built-in lookup.
		assertEquals("公司", locate("13912345678", true));

		// Edit the first row; a number that another row holds is refused.
		list.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		EditText[] inputs = openDialog();
		assertEquals("1391234", inputs[0].getText().toString());
		// 1860000 belongs to the other row, so the change is refused with the duplicate toast.
		inputs[0].setText("1860000");
		confirm();
		assertEquals("该号码段自定义归属地已存在", ShadowToast.getTextOfLatestToast());
		// Keeping the row's own number and changing only the location is accepted.
		list.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		openDialog()[1].setText("新公司");
		confirm();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("新公司", locate("13912345678", true));

		// Delete the second row after its confirm dialog.
		list.performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		confirm();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1391234 新公司\r\n",
				new String(Files.readAllBytes(new File(SelfActivity.dbPath).toPath()), Charset.defaultCharset()));
		// A fresh activity reloads from the file and finds the single remaining entry.
		SelfActivity reopened = Robolectric.buildActivity(SelfActivity.class).setup().get();
		assertEquals(1, reopened.locations.size());
	}

	@Test
	public void customLocationsStopAtOneHundred() {
		SelfActivity activity = Robolectric.buildActivity(SelfActivity.class).setup().get();
		// The list is filled up to 100 entries with empty SelfEntry objects. No file is written,
		// so only the in-memory count triggers the limit.
		for (int i = activity.locations.size(); i < 100; i++)
			activity.locations.add(new SelfEntry(activity));
		// At 100 entries, add shows a notice dialog instead of the input form.
		activity.findViewById(R.id.btn_add).performClick();
		assertEquals("温馨提示：", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
