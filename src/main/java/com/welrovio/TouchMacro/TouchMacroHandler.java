/*
 * Drives the main activity's setup as a chain of messages on one handler, with each step posting
 * the next code through the activity's uiHandler. Code 0 checks the adb TCP port property and
 * retries every 3 seconds until the output matches, then enables the start button. Code 10 starts
 * a permission chain: 12 checks storage access and moves to 13 only if it is already granted. 13
 * prepares external files when access is granted and moves to 11, which asks for the overlay
 * permission if missing and then posts 20.
 */
package com.welrovio.TouchMacro;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import app.util.Logger;

class TouchMacroHandler extends Handler {
    /**
     * The activity whose views, permission checks and uiHandler every case uses.
     */
    final TouchMacro macro;

    TouchMacroHandler(TouchMacro tm) {
        macro = tm;
    }

    @Override
    public void handleMessage(Message message) {
        Logger.infoLog("TouchMacroActivity", "TouchMacro Handler what:" + message.what);
        // Codes form a chain: 10 goes to 12, 12 goes to 13 only when access is already granted, 13
        // goes to 11, and 11 goes to 20.
        switch(message.what) {
            case 0:
                TextView tv = macro.findViewById(R.id.tvServiceStatus);
                tv.setText(R.string.pc_config_required);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The property is read through the native helper with a 1000 ms timeout. Its
                // output can be null, which the check below handles.
                String result = ServiceJNI.getInstance().exec("getprop service.adb.tcp.port", 1000);
                Logger.debugLog("TouchMacro", "Result = " + result);
                // Success means the output contains "7777". Only then is the start button enabled,
                // and the polling stops because no new code 0 is posted.
                if (result != null && result.contains("7777")) {
                    tv = macro.findViewById(R.id.tvServiceStatus);
                    tv.setText(R.string.pc_config_success);
                    ((Button) macro.findViewById(R.id.btnStartStop)).setEnabled(true);
                } else {	//recheck every 3 seconds
                    // The retry has no limit, so code 0 keeps polling every 3000 ms until the
                    // property matches.
                    macro.uiHandler.sendEmptyMessageDelayed(0, 3000L);
                }
                break;
            case 10:
                // Code 10 only enters the chain at the storage check.
                macro.uiHandler.sendEmptyMessage(12);
                break;
            case 11:
                // The overlay dialog cannot be cancelled, and its OK button is handled by
                // OverlayPermissionDialogListener. show() does not block, so code 20 is posted
                // while the dialog is still on screen.
                if(!macro.canDrawOverlay()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TouchMacro.instance);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.permission_draw_overlay);
                    builder.setPositiveButton(R.string.confirm_ok, new OverlayPermissionDialogListener(this));
                    AlertDialog helpDlg = builder.create();
                    helpDlg.show();
                }
                macro.uiHandler.sendEmptyMessage(20);
                break;
            case 12:
                // When access is not granted, either a rationale dialog with
                // StoragePermissionDialogListener or a direct request is started, and no next code
                // is posted from here.
                if (TouchMacro.instance.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(TouchMacro.instance, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(TouchMacro.instance);
                        builder.setCancelable(false);
                        builder.setMessage(R.string.permission_to_sdcard_access);
                        builder.setPositiveButton(R.string.confirm_ok, new StoragePermissionDialogListener(this));
                        AlertDialog helpDlg = builder.create();
                        helpDlg.show();
                    } else {
                        macro.requestStoragePermission();
                    }
                } else {
                    macro.uiHandler.sendEmptyMessage(13);
                }
                break;
            case 13:
                // The permission is checked again here, so files are prepared only with access
                // granted. Code 11 follows either way.
                if (TouchMacro.instance.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    macro.prepareExternalFiles();
                }
                macro.uiHandler.sendEmptyMessage(11);
                break;
        }
    }
}
