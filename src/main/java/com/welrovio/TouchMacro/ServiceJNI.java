/*
 * Single shared gateway to the native "native-lib" library, which runs commands, starts recording
 * and playback, and captures the screen. runAsync starts a ScreencapTask thread with this instance
 * and skips the call while the running flag is set.
 */
package com.welrovio.TouchMacro;

import android.content.Context;
import android.os.Handler;

import java.nio.ByteBuffer;

public class ServiceJNI {
    static ServiceJNI instance = null;
    /**
     * Read by isRunning and runAsync; this class never writes it.
     */
    boolean running = false;

    /**
     * Creates the instance on first call and returns the same one after that.
     */
    public static ServiceJNI getInstance() {
        if (instance == null)
            instance = new ServiceJNI();
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    // Loads the 'native-lib' library when this class is initialized.
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String startService(Context context, String param);

    public native String exec(String command, int timeout);

    public native String exec2(String command, int timeout, String check);

    public native int execAsync(String command);

    public native void Init(Context context, String param);

    public native int startRecord();

    public native int startPlay();

    public native int screencap(String devicePath, String devName, int rotation);

    public native byte[] getScreencapRawImage();

    public native ByteBuffer getScreencapRawImage2();

    /**
     * Does nothing while running is true. Otherwise it passes the device path, device name,
     * rotation and the handler with its message code to a new ScreencapTask on its own thread.
     */
    public void runAsync(final String devicePath, final String devName, final int rotation, final Handler handler, final int what) {
        if (running)
            return;

        ScreencapTask task = new ScreencapTask(this, rotation, devicePath, devName, handler, what);
        new Thread(task).start();
    }
}
