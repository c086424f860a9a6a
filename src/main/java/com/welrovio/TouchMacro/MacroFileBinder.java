/*
 * Relays a message to the TouchMacro screen it holds: it writes the text into that screen's
 * tvMacroFile view, then forwards it to the screen's macroFileHolder listener.
 */
package com.welrovio.TouchMacro;

import android.widget.TextView;

class MacroFileBinder implements MessageListener {
    MacroFileBinder(TouchMacro instance) {
        this.macro  = instance;
    }

    final TouchMacro macro;

    @Override
    public void onMessage(String message) {
        // When no tvMacroFile view is in the current layout, findViewById returns null and setText
        // throws before macroFileHolder hears the message.
        TextView tvMacroFile = (TextView)macro.findViewById(R.id.tvMacroFile);
        tvMacroFile.setText(message);
        macro.macroFileHolder.onMessage(message);
    }
}
