/*
 * Runs one ServiceJNI.screencap for the given device and rotation, holding jni.running true while
 * it runs. The returned result is posted as arg1 of message what on the handler.
 */
package com.welrovio.TouchMacro;

import android.os.Handler;
import android.os.Message;

/**
 * Takes one screen capture off the caller's thread and reports it as message what, arg1 1 when
 * the image was captured. ServiceJNI reports running meanwhile.
 */
class ScreencapTask implements Runnable {
    final ServiceJNI jni;
    final int rotation;
    final String devicePath;
    final String devName;
    final Handler handler;
    final int what;

    ScreencapTask(ServiceJNI jni, int rotation, String devicePath, String devName, Handler handler, int what) {
        this.jni = jni;
        this.rotation = rotation;
        this.devicePath = devicePath;
        this.devName = devName;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        jni.running = true;
        int result = jni.screencap(devicePath, devName, rotation);
        // running is cleared before the message is sent, so whoever handles the message already
        // sees running as false.
        jni.running = false;
        Message message = handler.obtainMessage(what);
        message.arg1 = result;
        handler.sendMessage(message);
    }
}
