package com.welrovio.TouchMacro;

import android.content.Context;
import android.os.Handler;

/**
 * Receives the keys pressed on the device from the daemon, one line each; a volume key stops
 * playback through message 11.
 */
class KeySocketThread extends TouchSocketThread {
    KeySocketThread(Context context, Handler handler, String deviceName) {
        super(context, handler, deviceName);
    }

    @Override
    String role() {
        return "key";
    }

    @Override
    void onLine(String line) {
        if (line.toUpperCase().contains("VOLUME"))
            handler.sendEmptyMessage(TouchMacroService.MSG_KEY_STOP);
    }
}
