/*
 * When the dialog's button is pressed, asks the activity reached through the handler to request
 * the storage permission. The outcome comes back in the activity's onRequestPermissionsResult.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;

/**
 * Asks for the storage permission once its reason has been read.
 */
class StoragePermissionDialogListener implements DialogInterface.OnClickListener {
    final TouchMacroHandler handler;

    StoragePermissionDialogListener(TouchMacroHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.macro.requestStoragePermission();
    }
}
