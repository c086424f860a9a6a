/*
 * Dialog click listener that holds the macro list activity. Its click handler takes no action for
 * any button.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;

class MacroListDialogDismissListener implements DialogInterface.OnClickListener{
    /**
     * The activity passed in at construction. onClick does not read it.
     */
    final MacroListActivity activity;

    MacroListDialogDismissListener(MacroListActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
    }
}
