/*
 * Dialog button listener holding a MacroListActivity; its onClick is empty, so a click triggers no
 * code here.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;

class MacroListNeutralListener implements DialogInterface.OnClickListener {

    final MacroListActivity activity;

    MacroListNeutralListener(MacroListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
