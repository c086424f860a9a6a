/*
 * Dialog button listener that opens the create-file dialog on TouchMacro.instance, passing a
 * HolderMacroFileBinder built around this listener.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;

class TouchMacroFileClickListener implements DialogInterface.OnClickListener {
    final TouchMacro macro;

    TouchMacroFileClickListener(TouchMacro macro) {
        this.macro = macro;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MacroFileManagerActivity.showCreateFileDialog(TouchMacro.instance, new HolderMacroFileBinder(this));
    }
}
