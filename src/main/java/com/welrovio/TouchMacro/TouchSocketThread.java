/*
 * Connects to the daemon on localhost at PORT and sends a first line with the role and device
 * name. It then reads one line per recorded touch, and turns each into a Bundle of mode, start
 * point, end point and duration for the handler. Subclasses such as PlaybackThread replace the
 * role and the loop. shutdown clears running and closes the socket, which ends a blocking read;
 * the running flag keeps that expected failure out of the log.
 */
package com.welrovio.TouchMacro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import app.util.Logger;

/**
 * Receives the touches the on-device daemon records on deviceName, one line each ("tap X Y MS",
 * "press X Y MS" or "swipe X1 Y1 X2 Y2 MS" in raw touch coordinates), and hands each to the
 * service handler as message 4.
 */
class TouchSocketThread extends Thread {
    static final int PORT = 2021;
    final Context context;
    final Handler handler;
    final String deviceName;
    /**
     * volatile, so a shutdown called from another thread is seen by the loop.
     */
    volatile boolean running = true;
    Socket socket;

    TouchSocketThread(Context context, Handler handler, String deviceName) {
        this.context = context;
        this.handler = handler;
        this.deviceName = deviceName;
    }

    /**
     * The daemon's part this thread talks to, sent as the first line.
     */
    String role() {
        return "touch";
    }

    Socket open() throws IOException {
        socket = new Socket("localhost", PORT);
        socket.getOutputStream().write((role() + " " + deviceName + "\n").getBytes());
        // If shutdown ran before the socket was assigned, it had nothing to close, so the socket
        // is closed here. The read or write that follows then fails and, with running false, is
        // not logged.
        if (!running)
            socket.close();
        return socket;
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(open().getInputStream()));
            String line;
            while (running && (line = reader.readLine()) != null) {
                onLine(line.trim());
            }
        } catch (IOException e) {
            if (running)
                Logger.errorLog(TouchMacroService.TAG, role() + " socket: " + e);
        }
    }

    void onLine(String line) {
        String[] f = line.split("\\s+");
        // Any first word other than swipe or press is treated as a tap.
        int mode = "swipe".equals(f[0]) ? TouchMacroService.MODE_SWIPE
                : "press".equals(f[0]) ? TouchMacroService.MODE_PRESS : TouchMacroService.MODE_TAP;
        // A tap or press repeats its point as the end. For "tap 540 1200 80", end is 1, so the end
        // point is f[1], f[2] = 540,1200 and the duration is f[3] = 80. For "swipe 100 200 300 400
        // 250", end is 3, giving an end point of 300,400 and a duration of 250.
        int end = mode == TouchMacroService.MODE_SWIPE ? 3 : 1;
        Bundle data = new Bundle();
        // The key named swipe carries the mode for all three kinds of touch.
        data.putInt("swipe", mode);
        data.putLong("x start", Long.parseLong(f[1]));
        data.putLong("y start", Long.parseLong(f[2]));
        data.putLong("x end", Long.parseLong(f[end]));
        data.putLong("y end", Long.parseLong(f[end + 1]));
        data.putLong("duration", Long.parseLong(f[end + 2]));
        Message message = handler.obtainMessage(TouchMacroService.MSG_TOUCH_RECORDED);
        message.setData(data);
        handler.sendMessage(message);
    }

    void shutdown() {
        running = false;
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
