package com.welrovio.TouchMacro;

import android.widget.CompoundButton;

import app.macro.MacroRow;

/**
 * Marks the loop step named by the check box's ChildTag.
 */
class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MacroExpandableListAdapter adapter;

    ChildCheckListener(MacroExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChildTag tag = (ChildTag) buttonView.getTag();
        MacroRow group = (MacroRow) adapter.groups.get(tag.groupPosition);
        ((MacroRow) group.items.get(tag.childPosition)).selected = isChecked;
    }
}
