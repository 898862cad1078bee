/*
 * Keeps a user-edited list of number-to-location pairs in a plain text file, location.db under the
 * SelfLocation folder on external storage. onCreate loads the file into locations, which backs
 * LocationListAdapter. appendLocation adds a line without touching the list, while saveLocation
 * rewrites the whole file from the list with the entry at selectedIndex replaced or removed.
 * selectedIndex must point at a valid entry before showEditDialog or saveLocation runs.
 */
package com.cyralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import moshi.lrzy.cdki.R;

public class SelfActivity extends Activity {
	static final String dirPath = Environment.getExternalStorageDirectory() + "/SelfLocation/";
	static final String dbPath = dirPath + "location.db";
	
	ListView listView;
	/**
	 * Position in locations of the entry being edited or deleted; read by showEditDialog and
	 * saveLocation.
	 */
	int selectedIndex;
	LocationListAdapter adapter;
	List<SelfEntry> locations;
	static final String[] menuItems = new String[] { "修改", "删除" };
	
	private void loadLocations() {
		try {
			File file = new File(dirPath);
			if (!file.exists()) {
				// The folder and an empty file are created on first use, so the read below never
				// starts from a missing file.
				file.mkdirs();
			}
			file = new File(dbPath);
			if (!file.exists()) {
				file.createNewFile();
			}
			InputStream is = new FileInputStream(file);
			// The reader uses the platform default charset, the same one getBytes uses when the
			// file is written.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				// each line is "<number> <location>"
				int delimPos = line.indexOf(" ");
				// Splitting at the first space lets a location contain spaces, so "100 A B" gives
				// number "100" and location "A B". Lines with no space or with a leading space are
				// skipped.
				if (delimPos > 0) {
					SelfEntry entry = new SelfEntry(this);
					entry.number = line.substring(0, delimPos);
					entry.location = line.substring(delimPos + 1);
					locations.add(entry);
				}
			}
			reader.close();
			is.close();
		} catch (IOException e) {
		}
	}

	static void showEditDialog(SelfActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.inptu_location_dialog, null);
		EditText numberEdit = (EditText) view.findViewById(R.id.input_number);
		EditText locationEdit = (EditText) view.findViewById(R.id.input_location);
		// The dialog is prefilled from the selected entry, and SelfEditConfirmListener receives
		// both fields to read the edited values.
		SelfEntry entry = activity.locations.get(activity.selectedIndex);
		numberEdit.setText(entry.number);
		locationEdit.setText(entry.location);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("修改自定义归属地：");
		builder.setView(view);
		builder.setPositiveButton("确定", new SelfEditConfirmListener(activity, numberEdit, locationEdit));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	static boolean appendLocation(String number, String location) {
		boolean success = true;
		try {
			File file = new File(dirPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(dbPath);
			if (!file.exists()) {
				file.createNewFile();
			}
			// Every line ends in CRLF, which readLine accepts when the file is loaded again.
			String content = number + " " + location + "\r\n";
			// Append mode keeps existing entries; the in-memory list is not updated here.
			try (FileOutputStream fos = new FileOutputStream(file, true)) {
				fos.write(content.getBytes());
				fos.flush();
			}
		} catch (IOException e) {
			success = false;
		}
		return success;
	}

	final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	// rewrites the file, replacing or (when del is set) dropping the selected entry
	final boolean saveLocation(String newNumber, String newLocation, boolean del) {
		boolean success = true;
		try {
			String content = "";
			// Example: with locations A, B, C and selectedIndex 1, del true writes A and C, while
			// del false writes A, the new pair, then C. The list itself is left unchanged.
			for (int i = 0; i < locations.size(); i++) {
				if (i == selectedIndex) {
					if (!del) {
						content += newNumber + " " + newLocation + "\r\n";
					}
				} else {
					SelfEntry entry = locations.get(i);
					content += entry.number + " " + entry.location + "\r\n";
				}
			}
			File file = new File(dbPath);
			file.createNewFile();
			// Without the append flag the stream truncates the file, so the rebuilt content fully
			// replaces the old content.
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(content.getBytes());
				fos.flush();
			}
		} catch (IOException e) {
			success = false;
		}
		return success;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self);
		
		MainActivity.applyTopColor(this);
		
		TextView topView = (TextView) this.findViewById(R.id.top_text);
		topView.setText(R.string.set_title5);
		
		ImageView backView = (ImageView) findViewById(R.id.btn_back);
		backView.setOnClickListener(new SelfCloseListener(this));
		
		Button addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(new SelfAddClickListener(this));
		
		// The list is created before loading because loadLocations adds into it.
		locations = new ArrayList<>();
		loadLocations();
		
		listView = (ListView) findViewById(R.id.location_list);
		
		adapter = new LocationListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new SelfItemClickListener(this));
	}
}
