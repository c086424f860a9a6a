package com.welrovio.TouchMacro;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Applies the repeat count typed into the dialog.
 */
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
        ((TextView) this.activity.actionBarView.findViewById(R.id.tvRepeatCount)).setText(str);
        // Integer.parseInt throws on empty or non-numeric text.
        this.activity.repeatCount = Integer.parseInt(str);
    }
}
