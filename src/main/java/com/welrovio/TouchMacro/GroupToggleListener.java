package com.welrovio.TouchMacro;

import android.view.View;

/**
 * Expands or collapses the loop row whose position is the clicked view's tag.
 */
class GroupToggleListener implements View.OnClickListener {
    final MacroExpandableListAdapter adapter;

    GroupToggleListener(MacroExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int group = (Integer) v.getTag();
        if (adapter.listView.isGroupExpanded(group))
            adapter.listView.collapseGroup(group);
        else
            adapter.listView.expandGroup(group);
    }
}
