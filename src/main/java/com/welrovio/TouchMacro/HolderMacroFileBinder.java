/*
 * Relays a message to the TouchMacro screen reached through holder.macro: it writes the text into
 * that screen's tvMacroFile view, then passes it on to the screen's macroFileHolder listener.
 */
package com.welrovio.TouchMacro;

import android.widget.TextView;

class HolderMacroFileBinder implements MessageListener {
    HolderMacroFileBinder(TouchMacroFileClickListener holder) {
        this.holder  = holder;
    }

    final TouchMacroFileClickListener holder;

    @Override
    public void onMessage(String message) {
        // If the current layout has no tvMacroFile view, findViewById returns null and setText
        // throws, so the message never reaches macroFileHolder.
        TextView tvMacroFile = (TextView)holder.macro.findViewById(R.id.tvMacroFile);
        tvMacroFile.setText(message);
        holder.macro.macroFileHolder.onMessage(message);
    }
}
