/*
 * Lets the user pick rows from a macro file and hands the chosen rows back to the caller as the
 * activity result. onCreate loads the file named by the "macro_file" extra, and parseLines turns
 * its lines into MacroRow entries shown in a ListView. The menu marks every entry selected or
 * unselected. The add button turns the selected entries into lines with buildResultLines and
 * returns them under "value", along with the "child_name" extra under "name".
 */
package com.welrovio.TouchMacro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.macro.MacroCsvManager;
import app.macro.MacroRow;
import app.macro.MacroStep;
import app.util.Logger;

public class MacroSelectActivity extends Activity {

	private String tag = "MacroSelectActivity";
	private MacroCsvManager macro = null;
	/**
	 * Rows shown in the list; parseLines refills it, and the adapter and menu actions read and
	 * change the same objects.
	 */
	List entries = new ArrayList();
	private String macroPath;
	private String childName;

	private Context activityContext;
	private MacroListAdapter adapter;

	/**
	 * start is the look-ahead distance for sub-line checks; onCreate passes 1, so each row looks
	 * at the next line.
	 */
	private void parseLines(String[] lines, int start) {
		int s;
		// Clears earlier results so the list holds only the rows from this call.
		entries.clear();

		for (s = 0; s < lines.length; s++) {
			MacroRow row = new MacroRow();

			Logger.infoLog(tag, "Line: " + lines[s]);
			row.step = new MacroStep(macroPath);
			row.step.fromRow(lines[s].split(MacroCsvManager.SEPARATOR));

			// Lines starting with a tab belong to the previous row and are skipped here
			if (s + start < lines.length && lines[s + start].getBytes()[0] == '\t') {
				do {
					s += start;
					Logger.infoLog(tag, "Sub Line: " + lines[s]);
				} while (s + start < lines.length && lines[s + start].getBytes()[0] == '\t');
			}
			// Rows whose step has an import file are parsed but not listed.
			if (!row.step.hasImportFile)
				entries.add(row);
		}
	}

	/**
	 * Builds the step string of each selected row in list order, then one line for each item in
	 * that row's items, prefixed with a tab. Unselected rows contribute nothing, so with no
	 * selection the list is empty.
	 */
	private List buildResultLines() {
		List importList = new ArrayList();
		int i;
		Iterator<MacroRow> itr = entries.iterator();
		while (itr.hasNext()) {
			MacroRow row = itr.next();

			if (row.selected) {
				importList.add(row.step.toString());

				List importSubRows = row.items;
				for (i = 0; i < importSubRows.size(); i++) {
					MacroRow subRow = (MacroRow) importSubRows.get(i);
					importList.add("\t" + subRow.step.toString());
				}
			}
		}
		return importList;
	}

	/**
	 * Button handler named in the layout; only btnAdd and btnCancel do anything.
	 */
	public void mOnClick(View view) {
		Intent result;
		switch (view.getId()) {
			case R.id.btnAdd:
				result = new Intent();
				// Besides "error" set to 0, the result holds "name" from the child_name extra and
				// "value", the selected lines as a String array.
				result.putExtra("error", 0);
				result.putExtra("name", childName);
				List importedLines = buildResultLines();
				result.putExtra("value", (String[]) importedLines.toArray(new String[importedLines.size()]));
				setResult(RESULT_OK, result);
			// btnAdd has no break, so it falls through to finish() after setting the result;
			// btnCancel finishes without setting one.
			case R.id.btnCancel:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.macro_select_list);
		this.setTitle(R.string.add_macro);

		Intent intent = getIntent();
		macroPath = intent.getStringExtra("macro_file");
		childName = intent.getStringExtra("child_name");

		macro = new MacroCsvManager(macroPath);
		String[] lines = (String[]) macro.extraLines.toArray(new String[macro.extraLines.size()]);
		// Look-ahead 1 makes parseLines treat each tab-led line as belonging to the row before it.
		parseLines(lines, 1);
		adapter = new MacroListAdapter(this, entries);
		ListView listView = (ListView) findViewById(R.id.macrolist);
		listView.setAdapter(adapter);
		activityContext = this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add_macro, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the adapter drop its cached data when the screen goes away.
		adapter.clearCache();
	}

	/**
	 * Select all and deselect all set the selected flag on every entry and then refresh the list;
	 * other items go to the default handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ListView listView;

		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_select_all) {
			Iterator<MacroRow> itr = entries.iterator();

			while (itr.hasNext()) {
				MacroRow row = itr.next();

				row.selected = true;
			}
		} else if (id == R.id.action_deselect_all) {
			Iterator<MacroRow> itr = entries.iterator();

			while (itr.hasNext()) {
				MacroRow row = itr.next();

				row.selected = false;
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
		listView = (ListView) findViewById(R.id.macrolist);
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

		return true;
	}
}
