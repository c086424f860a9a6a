/*
 * Picking an entry from the macro file list saves that name to the settings, shows it in the
 * tvMacroFile label and passes it to macroFileHolder, in that order.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;
import android.widget.TextView;

class TouchMacroFileChooseListener implements DialogInterface.OnClickListener {
    final TouchMacro macro;

    TouchMacroFileChooseListener(TouchMacro macro) {
        this.macro = macro;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the chosen item's position, so macroFileList must be in the same order as the
        // items the dialog showed.
        macro.macroSettings.setMacroFile(macro.macroFileList[which]);
        ((TextView) macro.findViewById(R.id.tvMacroFile)).setText(macro.macroFileList[which]);
        macro.macroFileHolder.setMacroFile( macro.macroFileList[which]);
    }
}
