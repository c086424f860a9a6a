package com.welrovio.TouchMacro;

/**
 * Where a child row's check box sits: its loop row and its place in that loop.
 */
class ChildTag {
    final MacroExpandableListAdapter adapter;
    int groupPosition;
    int childPosition;

    ChildTag(MacroExpandableListAdapter adapter) {
        this.adapter = adapter;
    }
}
