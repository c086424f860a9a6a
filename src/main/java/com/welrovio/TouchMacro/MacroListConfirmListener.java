package com.welrovio.TouchMacro;

import android.content.DialogInterface;

class MacroListConfirmListener implements DialogInterface.OnClickListener {
    final MacroListActivity activity;

    MacroListConfirmListener(final MacroListActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the same action whichever button was pressed. The value of which is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.saveAndFinish();
    }
}
