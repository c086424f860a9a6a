/*
 * Receives notification and screen-off broadcasts for TouchMacroService. Stop and screen off end
 * playback with a reason string. Any other action becomes message 2 on the service handler, but
 * only while a step is playing.
 */
package com.welrovio.TouchMacro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Acts on playback for the notification's buttons and the screen going off: stop and screen off
 * stop it, next performs the current step at once, previous starts the macro again.
 */
class NotificationActionReceiver extends BroadcastReceiver {
    final TouchMacroService service;

    NotificationActionReceiver(TouchMacroService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TouchMacroService.ACTION_STOP.equals(action)) {
            service.stopPlayback("STOP");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            service.stopPlayback("SCREEN_OFF");
        } else if (service.playing && service.currentNode != null) {
            // Drops a step already waiting to run, so a button press does not make it run twice.
            service.handler.removeMessages(2);
            Message message = service.handler.obtainMessage(2);
            // Previous sends STEP_FIRST. Next, and any other unmatched action, sends 0.
            message.arg1 = TouchMacroService.ACTION_PREV.equals(action) ? TouchMacroService.STEP_FIRST : 0;
            service.handler.sendMessage(message);
        }
    }
}
