/*
 * When the dialog's button is pressed, opens the overlay-permission settings screen for this app.
 * The app is named by a package: URI built from the activity's own package name.
 */
package com.welrovio.TouchMacro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system screen where the app is allowed to draw over other apps.
 */
class OverlayPermissionDialogListener implements DialogInterface.OnClickListener {
    final TouchMacroHandler handler;

    OverlayPermissionDialogListener(TouchMacroHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.macro.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + handler.macro.getPackageName())));
    }
}
