/*
 * Applies the name typed into a rename dialog: it stores the text as the activity's childName and
 * rebuilds the window title from macroName and childName. For example, macroName "Home" and input
 * "Loop" give "Home/Loop" at depth 1 or deeper, and "HomeLoop" at depth 0.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;
import android.widget.EditText;

class MacroRenameClickListener implements DialogInterface.OnClickListener
{
    MacroRenameClickListener(MacroListActivity activity, EditText editText)
    {
        this.activity = activity;
        this.input = editText;
    }
    final MacroListActivity activity;
    final EditText input;
    @Override public void onClick(DialogInterface dialog, int which)
    {
        activity.childName = this.input.getText().toString();
        String title = activity.macroName;
        if(activity.depthLevel > 0)
            title += "/";

        title += activity.childName != null ? activity.childName : "";
        activity.setTitle(title);
    }
}
