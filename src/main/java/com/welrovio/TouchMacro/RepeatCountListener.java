/*
 * When the dialog button is pressed, the typed text is parsed into the activity's repeatCount and
 * also shown in the action bar's count label. Integer.parseInt accepts a sign, so "-3" is stored
 * as -3.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

class RepeatCountListener implements DialogInterface.OnClickListener {
    final MacroListActivity activity;
    final EditText text;

    RepeatCountListener(MacroListActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String str = this.text.getText().toString();
        // Empty or non-numeric text leaves the count and its label as they are.
        try {
            this.activity.repeatCount = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return;
        }
        ((TextView) this.activity.actionBarView.findViewById(R.id.tvRepeatCount)).setText(str);
    }
}
