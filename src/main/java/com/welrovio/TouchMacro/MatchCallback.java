package com.welrovio.TouchMacro;

import android.graphics.Bitmap;

import app.macro.MacroStep;

/**
 * Implemented by users of MatchThread. Every method runs on the matcher thread, except onMatched
 * for steps without a usable image.
 */
interface MatchCallback {
    void onMatched(MacroStep step, long overTime);

    /**
     * State 1 means matched and 0 means retrying. Percent can be negative, and a state-0 bitmap is
     * recycled as soon as this returns.
     */
    void onProgress(int state, int percent, Bitmap bitmap);

    void onFinished();
}
