/*
 * Writes a check box change into the selected flag of the MacroRow at the box's tag position in
 * the adapter's groups. Then notifies the adapter's listener, if there is one, with that position.
 */
package com.welrovio.TouchMacro;

import android.widget.CompoundButton;

import app.macro.MacroRow;

/**
 * Marks the row whose position is the check box's tag, and tells the adapter's listener.
 */
class RowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MacroExpandableListAdapter adapter;

    RowCheckListener(MacroExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag must be an Integer set before the box can change, or this unboxing fails.
        int position = (Integer) buttonView.getTag();
        ((MacroRow) adapter.groups.get(position)).selected = isChecked;
        if (adapter.listener != null) {
            if (isChecked)
                adapter.listener.onChecked(position);
            else
                adapter.listener.onUnchecked(position);
        }
    }
}
