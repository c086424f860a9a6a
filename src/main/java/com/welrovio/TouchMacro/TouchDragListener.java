/*
 * Drags the always-on-top window with the finger and keeps it on screen. ACTION_DOWN records the
 * raw touch point and the window's current position in the window's shared fields. Each
 * ACTION_MOVE adds the finger's movement since then to that start position, clamps the result to
 * 0..maxX and 0..maxY, and pushes the new layout to the WindowManager. A move is only measured
 * correctly after a matching down has stored those start values.
 */
package com.welrovio.TouchMacro;

import android.view.MotionEvent;
import android.view.View;

import app.util.Logger;

class TouchDragListener implements View.OnTouchListener {
    TouchDragListener(AlwaysOnTopView window) {
        this.window = window;
    }

    final AlwaysOnTopView window;

    @Override
    public boolean onTouch(View touchView, MotionEvent e) {
        int deltaX = 0;
        int deltaY = 0;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // logPositionInfo is called only while maxX still holds -1. If maxX stayed -1, the
                // clamp below would set x to -1 and then to 0, pinning the window to the left
                // edge.
                if (window.maxX == -1) {
                    window.logPositionInfo();
                }

                // Raw screen coordinates are used because they do not change as the window moves
                // under the finger, whereas view-relative ones would.
                window.touchOffsetX = e.getRawX();
                window.touchOffsetY = e.getRawY();
                window.posX = window.layoutParams.x;
                window.posY = window.layoutParams.y;

                Logger.debugLog(AlwaysOnTopView.TAG, "Touch ACTION_DOWN type=" + e.getRawX() + "," + e.getRawY());

                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) (e.getRawX() - window.touchOffsetX);
                deltaY = (int) (e.getRawY() - window.touchOffsetY);

                // Example: a down at raw (100,200) with the window at (50,60), then a move to
                // (130,190), gives deltas (30,-10) and a new position of (80,50) before clamping.
                window.layoutParams.x = window.posX + deltaX;
                window.layoutParams.y = window.posY + deltaY;
                if (window.layoutParams.x > window.maxX) {
                    window.layoutParams.x = window.maxX;
                }
                if (window.layoutParams.y > window.maxY) {
                    window.layoutParams.y = window.maxY;
                }
                // The lower bound is checked after the upper one, so if maxX or maxY is negative,
                // the position ends at 0 rather than at the negative maximum.
                if (window.layoutParams.x < 0) {
                    window.layoutParams.x = 0;
                }
                if (window.layoutParams.y < 0) {
                    window.layoutParams.y = 0;
                }
                Logger.debugLog(AlwaysOnTopView.TAG, "Touch ACTION_MOVE move=" + window.layoutParams.x + "," + window.layoutParams.y);

                window.windowManager.updateViewLayout(window.rootView, window.layoutParams);

                break;
            case MotionEvent.ACTION_UP:

                window.logPositionInfo();

                Logger.debugLog(AlwaysOnTopView.TAG, "Touch ACTION_UP type=" + e.getRawX() + "," + e.getRawY());
                break;
        }
        // Returning true for every event, including the first down, keeps the later move and up
        // events coming to this listener.
        return true;
    }
}
