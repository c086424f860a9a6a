/*
 * Handles a tap on a group row in MacroListActivity's expandable list by opening an editor for
 * that macro step and waiting for its result. A step with an imported file opens another
 * MacroListActivity one level deeper, passing the file, the macro name, the child title, the
 * position, the repeat count and the child steps as strings. Any other step opens
 * TouchPosEditDialog with its single string form. Both paths read activity.macroItems at
 * groupPosition, so that list must match the rows on screen when the click arrives.
 */
package com.welrovio.TouchMacro;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import java.util.List;

import app.macro.MacroRow;
import app.util.Logger;

class MacroGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final MacroListActivity activity;

    MacroGroupClickListener(MacroListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Logger.infoLog(activity.TAG, "List Onclick " + groupPosition);

        // The cast assumes that every entry in macroItems is a MacroRow; any other type throws
        // ClassCastException here.
        MacroRow item = (MacroRow) this.activity.macroItems.get(groupPosition);

        if (item.step.hasImportFile) {
            String[] strs;
            List<MacroRow> childRows = ((MacroRow) this.activity.macroItems.get(groupPosition)).items;
            // Each child step becomes one string, in list order, so the array has the same size as
            // items; a step with no children sends an empty array.
            strs = new String[childRows.size()];

            for (int i = 0; i < childRows.size(); i++) {
                strs[i] = ((MacroRow) childRows.get(i)).step.toString();
            }
            Intent i = new Intent(this.activity.getApplicationContext(), MacroListActivity.class);
            // The opened list is marked as depth 1, which MacroRenameClickListener uses to put a
            // slash between the macro name and the child name in the title.
            i.putExtra("macro_depth_level", 1);
            i.putExtra("macro_file", this.activity.macroFile);
            i.putExtra("macro_name", this.activity.macroName);
            i.putExtra("child_name", ((MacroRow) this.activity.macroItems.get(groupPosition)).step.title);
            i.putExtra("position", groupPosition);
            i.putExtra("value", strs);
            i.putExtra("macro_repeat_count", ((MacroRow) this.activity.macroItems.get(groupPosition)).step.repeatCount);
            // Request code 2 tells this result apart from the edit dialog's result below, which
            // uses request code 1.
            this.activity.startActivityForResult(i, 2);
        } else {
            Intent intent = new Intent(this.activity.context, TouchPosEditDialog.class);
            intent.putExtra(TouchPosEditDialog.DIALOG_TYPE, 1);
            intent.putExtra("macro_file", this.activity.macroFile);
            intent.putExtra("position", groupPosition);
            intent.putExtra("value", ((MacroRow) this.activity.macroItems.get(groupPosition)).step.toString());
            this.activity.startActivityForResult(intent, 1);
        }

        // Returning true marks the click as handled, so the ExpandableListView does not expand or
        // collapse the group on its own.
        return true;
    }
}
