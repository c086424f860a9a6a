/*
 * Runs two adb commands one after the other, each with 4000 as its limit. Then hands both outputs
 * to SupportDialogRunnable on the UI thread.
 */
package com.welrovio.TouchMacro;

/**
 * Collects the adb start result and the device listing off the UI thread, then shows the support
 * request dialog.
 */
class SupportRequest implements Runnable {
    final TouchMacro activity;

    SupportRequest(TouchMacro activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The output of the connect command is what the dialog shows as the start result.
        String startResult = ServiceJNI.getInstance().exec(activity.adbPath + " connect localhost:7777", 4000);
        String deviceInfo = ServiceJNI.getInstance().exec(activity.adbPath + " devices", 4000);
        activity.runOnUiThread(new SupportDialogRunnable(this, startResult, deviceInfo));
    }
}
