package com.welrovio.TouchMacro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.vending.licensing.LicenseChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import app.macro.AppSettings;
import app.util.EventType;
import app.util.Logger;

/**
 * Start, off the UI thread: the licence check, then the adb connection to this device, its
 * touchscreen and sizes, and the floating-window service.
 */
class AdbSetupRunnable implements Runnable {
    final TouchMacro macro;
    final ProgressDialog dialog;

    AdbSetupRunnable(TouchMacro macro, ProgressDialog dialog) {
        this.macro = macro;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        new LicenseChecker(macro).checkAccess(macro.licenseCallback);
        if (!macro.licenseCallback.allowed) {
            macro.runOnUiThread(new LicenseResultRunnable(this));
            return;
        }
        setupDevice();
    }

    /**
     * Reached only with a granted licence.
     */
    void setupDevice() {
        macro.runOnUiThread(new ConfigChangeRunnable(this));
        ServiceJNI jni = ServiceJNI.getInstance();
        jni.exec(macro.adbPath + " connect localhost:7777", 4000);
        String devices = jni.exec2(macro.adbPath + " devices", 4000, "\tdevice");
        Logger.infoLog("TouchMacro", "adb devices: " + devices);
        if (devices != null && devices.contains("unauthorized")) {
            macro.runOnUiThread(new AdbKillAllowRunnable(this));
            return;
        }
        if (devices == null || !devices.contains("\tdevice")) {
            macro.runOnUiThread(new AdbKillErrorRunnable(this));
            return;
        }
        String listing = jni.exec(macro.adbPath + " shell getevent -p", 4000);
        TouchDeviceParser parser = new TouchDeviceParser();
        try {
            parser.parseDevices(new BufferedReader(new StringReader(listing == null ? "" : listing)), null);
        } catch (IOException | RuntimeException e) {
            Logger.errorLog("TouchMacro", "getevent: " + e);
        }
        final TouchDevice device = parser.findTouchDevice();
        if (device == null) {
            macro.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    macro.showMessageDialog(macro.getString(R.string.notification), macro.getString(R.string.device_not_found_error));
                }
            });
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) macro.getSystemService(TouchMacro.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        AppSettings.rawWidth = device.maxX - device.minX + 1;
        AppSettings.rawHeight = device.maxY - device.minY + 1;
        AppSettings.screenWidth = metrics.widthPixels;
        AppSettings.screenHeight = metrics.heightPixels;
        AppSettings.saveSettings(macro);

        Intent intent = new Intent(macro, TouchMacroService.class);
        intent.setAction(EventType.SERVICE_START.getValue());
        intent.putExtra("dev_name", device.devicePath);
        macro.startService(intent);
        macro.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                macro.startStopButton.setText(R.string.btn_stop);
            }
        });
    }
}
