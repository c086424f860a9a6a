/*
 * Opens the daemon socket under the play role, then drains a queue that sendCommand can fill from
 * any thread, writing each command's bytes as it arrives. Commands queued before the socket opens
 * wait in the queue and go out in order.
 */
package com.welrovio.TouchMacro;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.util.Logger;

/**
 * Sends playback commands to the on-device daemon in the order they are given, off the caller's
 * thread.
 */
class PlaybackThread extends TouchSocketThread {
    private final LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<String>();

    PlaybackThread(Context context, Handler handler, String deviceName) {
        super(context, handler, deviceName);
    }

    @Override
    String role() {
        return "play";
    }

    void sendCommand(String command) {
        commands.add(command);
    }

    @Override
    public void run() {
        try {
            OutputStream out = open().getOutputStream();
            while (running) {
                // The 200 ms timeout lets the loop notice that running has turned false within
                // that time, even when no command comes.
                String command = commands.poll(200, TimeUnit.MILLISECONDS);
                if (command != null)
                    out.write(command.getBytes());
            }
        } catch (IOException | InterruptedException e) {
            // Failures after shutdown are expected, because closing the socket breaks the write.
            // So only failures while running are logged.
            if (running)
                Logger.errorLog(TouchMacroService.TAG, "play socket: " + e);
        }
    }
}
