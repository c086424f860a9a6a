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
    public void onOutOfRange(int index, int limit, int minimum) {
        // Shows index and limit, e.g. index 1 and limit 20 give "(1~20)"; minimum is not used.
        String msg = activity.getString(R.string.edit_range_error)+"("+index+"~"+limit+")" ;
        Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT).show();
    }
}
