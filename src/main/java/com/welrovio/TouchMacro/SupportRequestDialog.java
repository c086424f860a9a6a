/*
 * Builds an alert dialog whose view stacks a text block above an edit box. The text block shows
 * the model, version, root state, adb start result and device listing. The dialog watches its own
 * edit box, so userMessage follows the box's text.
 */
package com.welrovio.TouchMacro;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows what a support request sends, with a box for the user's own message.
 */
class SupportRequestDialog extends AlertDialog implements TextWatcher {
    String userMessage = "";

    SupportRequestDialog(Context context, String version, boolean rooted, String startResult, String deviceInfo) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is in pixels: 48 on the left and right, 16 on the top and bottom.
        layout.setPadding(48, 16, 48, 16);
        TextView details = new TextView(context);
        // rooted prints as true or false.
        details.setText("Model: " + Build.MODEL + "\nVersion: " + version + "\nRooting: " + rooted
                + "\n\n*Start Result\n" + startResult + "\n*Device Information\n" + deviceInfo);
        EditText message = new EditText(context);
        message.addTextChangedListener(this);
        layout.addView(details);
        layout.addView(message);
        setView(layout);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Copied after every edit, deletions included. The field stays empty until the user types.
        userMessage = s.toString();
    }
}
