/*
 * Turns MatchThread callbacks into service handler messages. onMatched schedules message 2 for the
 * step, onProgress posts a progress text with a bitmap copy, and onFinished only logs.
 */
package com.welrovio.TouchMacro;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import app.macro.MacroStep;
import app.util.Logger;

/**
 * Receives MatchThread's results for the service: a ready step is performed (message 2) once its
 * delay, less the time already spent on it, has passed; match progress is shown through message 9.
 */
class TouchProgressHandler implements MatchCallback {
    final TouchMacroService service;

    TouchProgressHandler(TouchMacroService service) {
        this.service = service;
    }

    @Override
    public void onMatched(MacroStep step, long overTime) {
        // step.delay is in seconds and overTime in milliseconds. A 1.5 s delay with 400 ms already
        // spent waits 1100 ms; with 2000 ms spent the result is -500, which is clamped to 0 so the
        // step runs at once.
        long delay = (long) (step.delay * 1000) - overTime;
        if (delay < 0)
            delay = 0;
        // Message 0 counts down from stepDelay, measured from stepStartTime.
        service.stepDelay = (int) delay;
        service.stepStartTime = SystemClock.elapsedRealtime();
        service.handler.sendEmptyMessageDelayed(2, delay);
    }

    @Override
    public void onProgress(int state, int percent, Bitmap bitmap) {
        Message message = service.handler.obtainMessage(TouchMacroService.MSG_PROGRESS);
        // State 1 reads as Match and any other state as Wait, so state 1 at 75 gives "Match 75%".
        message.obj = (state == 1 ? "Match " : "Wait ") + percent + "%";
        Bundle data = new Bundle();
        // A state-0 bitmap is recycled when this returns, so the window gets a copy.
        data.putParcelable("cap-Image", bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
        message.setData(data);
        service.handler.sendMessage(message);
    }

    @Override
    public void onFinished() {
        Logger.debugLog(TouchMacroService.TAG, "Match thread finished");
    }
}
