package com.welrovio.TouchMacro;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.util.Logger;

/**
 * Sends batches of five-int events over a local TCP socket. Nothing is sent until connect() has
 * succeeded.
 */
public class EventClient {
    private static String logTag = "EventClient";
    Socket socket;
    OutputStream outputStream;
    String serverName = "key.input.server";
    byte[] sendBuffer = new byte[3072];

    /**
     * Always returns 0, so the result does not show whether the write happened. eventCount must be
     * at most 153: 153 × 20 = 3060 bytes fits the 3072-byte sendBuffer, but 154 × 20 = 3080 does
     * not.
     */
    public int sendEvents(int[][] tempBuffer, int eventCount) {
        Logger.infoLog(logTag, "SendEvent-start");

        // Not connected, or closed after an earlier failed write. Nothing is sent and there is no
        // pause.
        if (outputStream == null)
            return 0;

        ByteBuffer buff = ByteBuffer.allocate(eventCount * 5 * 4);
        // Each int goes out low byte first, so the reader must decode little-endian.
        buff.order(ByteOrder.LITTLE_ENDIAN);

        for (int i = 0; i < eventCount; i++) {
            buff.putInt(tempBuffer[i][0]);
            buff.putInt(tempBuffer[i][1]);
            buff.putInt(tempBuffer[i][2]);
            buff.putInt(tempBuffer[i][3]);
            buff.putInt(tempBuffer[i][4]);
        }

        buff.position(0);
        buff.get(sendBuffer, 0, eventCount * 5 * 4);

        Logger.infoLog(logTag, "-----Write outStream:" + outputStream);
        try {
            // The whole 3072-byte buffer is written every time. Only the first eventCount × 20
            // bytes are set by this call.
            outputStream.write(sendBuffer);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.errorLog(logTag, "Write Error:" + e.toString());
            close();
        }

        // Reached only after a failed write. The 2 s pause slows callers that resend at once, and
        // connect() is still needed before sending resumes.
        if (outputStream == null) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger.infoLog(logTag, "SendEvent-end");
        return 0;
    }

    public void close() {
        Logger.infoLog(logTag, "-------close");
        try {
            if(outputStream != null)
                outputStream.close();
            if(socket != null)
                socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Cleared even if closing threw, so the next connect() opens a fresh socket.
        outputStream = null;
        socket = null;
    }

    public void connect() {
        Logger.infoLog(logTag, "-----Connect");

        // An existing socket is kept. Call close() first to reconnect.
        if (socket == null) {
            try {
                socket = new Socket("localhost", TouchSocketThread.PORT);
                outputStream = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                socket = null;
            }
        }
    }
}
