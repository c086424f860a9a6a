package com.welrovio.TouchMacro;

import android.widget.Toast;

import app.util.OutOfRangeListener;

/**
 * Shows a toast when an edited value is out of range.
 */
class MacroListRangeErrorListener implements OutOfRangeListener {
    final MacroListActivity activity;

    MacroListRangeErrorListener(MacroListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onOutOfRange(int min, int max, int val) {
        // Shows the range, e.g. 1 and 20 give "(1~20)"; the refused value is not shown.
        String msg = activity.getString(R.string.edit_range_error)+"("+min+"~"+max+")" ;
        Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT).show();
    }
}
