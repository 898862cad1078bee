/*
 * Lists phone contacts in a grid so the user can attach an avatar image to each name. onCreate
 * builds the views and sizes grid items from the screen. It then starts an asynchronous query of
 * phone contacts sorted by sort_key; ContactQueryHandler gets the results, bindAdapter attaches a
 * ContactAdapter to the grid, and a letter index view handles section jumps. A chosen image
 * arrives as a temp file in BitmapCache.imageDir, and onActivityResult renames it after the stored
 * name. Destroying the activity frees the default head and clears the bitmap cache.
 */
package com.cyralio;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import moshi.lrzy.cdki.R;

public class ContactActivity extends Activity {
	List<ContactEntry> contacts = new LinkedList<>();
	BaseAdapter adapter;
	GridView gridView;
	private ContactLetterView letterView;
	TextView letterText, emptyNoteView;
	LinearLayout overlayView;
	LinearLayout.LayoutParams itemLayoutParams;

	static final String menuItems[] = { "设置头像", "来电预览", "删除头像" };
	Bitmap defaultHead;
	Handler handler = new Handler();
	Runnable hideOverlayTask = new ContactHideNameRunnable(this);

	private AsyncQueryHandler queryHandler;
	String[] sectionLetters;
	HashMap<String, Integer> sectionPositions;
	SharedPreferences prefs;
	int selectedPosition;
	int screenWidth, screenHeight;
	float density;

	// Upper-case first letter of the name, or "#" if it does not start with a Latin letter
	static String getSortLetter(String name) {
		String letter;
		// Null, empty or all-blank names give "#".
		if (name != null && name.trim().length() != 0) {
			// Only the first character after trimming is tested, e.g. "  bob" gives "B", while a
			// name that starts with a digit or a CJK character gives "#".
			char first = name.trim().substring(0, 1).charAt(0);
			letter = Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first)).matches()
					? String.valueOf(first).toUpperCase() : "#";
		} else {
			letter = "#";
		}
		return letter;
	}

	static void bindAdapter(ContactActivity activity) {
		activity.adapter = new ContactAdapter(activity, activity);
		activity.gridView.setAdapter(activity.adapter);
	}

	final void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled; a cancelled result does nothing.
		if (resultCode == RESULT_OK)
			if (requestCode == 1) {
				String personName = prefs.getString("settingName", null);
				if (personName != null)
					try {
						File tempFile = new File(BitmapCache.imageDir + "temp");
						if (tempFile.exists())
							if (tempFile.renameTo(new File(BitmapCache.imageDir + personName))) {
								BitmapCache.removeCache(personName);
								adapter.notifyDataSetChanged();
								showToast("设置成功");
							} else {
								showToast("含非法字符，请修改名字");
							}
						else {
							emptyNoteView.setVisibility(View.VISIBLE);
							showToast("设置失败");
						}
					} catch (Exception e) {
					}
			} else {
				emptyNoteView.setVisibility(View.VISIBLE);
				showToast("设置无效");
			}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		MainActivity.applyTopColor(this);

		((TextView) findViewById(R.id.top_text)).setText("联系人");
		((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new ContactFinishListener(this));

		File dir = new File(BitmapCache.imageDir);
		// The image directory must exist before any avatar temp file is written into it.
		if (!dir.exists())
			dir.mkdirs();

		emptyNoteView = (TextView) findViewById(R.id.bg_add_note_view);
		gridView = (GridView) findViewById(R.id.list_view);
		gridView.setOnItemClickListener(new ContactItemClickListener(this));

		letterView = (ContactLetterView) findViewById(R.id.letter_view);
		letterView.setOnTouchingLetterChangedListener(new SectionIndexListener(this));

		queryHandler = new ContactQueryHandler(this, getContentResolver());
		sectionPositions = new HashMap<>();

		overlayView = (LinearLayout) findViewById(R.id.overlay_view);
		overlayView.setVisibility(View.GONE);
		letterText = (TextView) overlayView.findViewById(R.id.letter_text);

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inTargetDensity = new TypedValue().density;
		defaultHead = BitmapCache.decodeResource("/res/drawable-xhdpi/default_head.jpg", opt);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels - (int) (25 * density);
		// Three columns across the screen width less 50 dp and 6 px, e.g. 1080 px at density 3
		// gives (1080 - 150 - 6) / 3 = 308.
		int itemWidth = (int) ((screenWidth - 50 * density - 6) / 3);
		// Item height keeps the screen's aspect, e.g. 308 / 1080 * 1845 = 526 px.
		int vSize = (int) (itemWidth * 1f / screenWidth * screenHeight);
		itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, vSize);

		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		String[] projections = { "display_name", "sort_key" };
		// The query runs off the main thread with token 0, sorted by sort key with localized
		// collation, and its results go to ContactQueryHandler.
		queryHandler.startQuery(0, null, uri, projections, null, null, "sort_key COLLATE LOCALIZED asc");

	}

	@Override
	protected void onDestroy() {
		if (defaultHead != null) {
			defaultHead.recycle();
			defaultHead = null;
		}
		// Cached avatar bitmaps are dropped along with the activity.
		BitmapCache.clearCache();
		super.onDestroy();
	}

}
