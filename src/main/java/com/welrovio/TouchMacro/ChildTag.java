package com.welrovio.TouchMacro;

/**
 * Where a child row's check box sits: its loop row and its place in that loop.
 */
class ChildTag {
    final MacroListAdapter2 adapter;
    int groupPosition;
    int childPosition;

    ChildTag(MacroListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
