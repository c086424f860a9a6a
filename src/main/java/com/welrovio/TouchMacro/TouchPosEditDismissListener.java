/*
 * Dialog button listener that finishes the TouchPosEditDialog without calling setResult itself.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;

class TouchPosEditDismissListener implements DialogInterface.OnClickListener {
    final TouchPosEditDialog dialog;

    TouchPosEditDismissListener(TouchPosEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.finish();
    }
}
