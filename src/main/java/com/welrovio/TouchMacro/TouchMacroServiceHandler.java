/*
 * Runs the service's record and playback state machine on one Handler, with each message code
 * changing fields shared on the service object. Recording begins at code 1 and then moves through
 * capture replies (MSG_CAPTURED) and touch reports (MSG_TOUCH_RECORDED). Playback begins at
 * MSG_PLAY, which sets playing and posts code 2 to pick the first or resumed node. After that,
 * each code 2 performs the current node's touch, advances the tree walker and hands the next step
 * to the match thread. Code 0 is a self-rescheduling status tick that refreshes the floating
 * window and the stored play info. MSG_STOP releases the threads, the macro and the nodes and
 * removes pending step, tick and kill messages.
 */
package com.welrovio.TouchMacro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.macro.AppSettings;
import app.macro.MacroCsvManager;
import app.macro.MacroStep;
import app.util.Logger;

import java.util.ArrayList;

//Main handler
class TouchMacroServiceHandler extends Handler {
    /**
     * Every case reads and changes state on this service, including the threads, the current node,
     * the flags and the floating window and notification.
     */
    final TouchMacroService service;

    TouchMacroServiceHandler(TouchMacroService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        // Codes 0, 1 and 2 appear as literals, while the rest use the service's named constants.
        // Unknown codes are ignored.
        switch (message.what) {
            case 0:
                // With no floating window the tick has nothing to draw and does not reschedule, so
                // the status loop ends here.
                if (TouchMacroService.floatingWindow == null) {
                    break;
                }

                if (!service.playing) {
                    // While recording or capturing for it, the tick repeats every 400 ms. Outside
                    // recording and not playing it does not reschedule, so the loop ends by itself.
                    if (service.recordState == TouchMacroService.STATE_RECORDING
                            || service.recordState == TouchMacroService.STATE_CAPTURING) {
                        service.handler.sendEmptyMessageDelayed(0, 400L);
                        // MSG_TOUCH_RECORDED sets touchRecorded after each recorded touch, so the
                        // status shows red for one tick and then returns to black.
                        if (service.touchRecorded) {
                            TouchMacroService.floatingWindow.setTextColor(Color.RED);
                        } else {
                            TouchMacroService.floatingWindow.setTextColor(Color.parseColor("#000000"));
                        }

                        service.touchRecorded = false;
                    }
                } else {
                    // While playing, the tick repeats every second until MSG_STOP removes code 0.
                    service.handler.sendEmptyMessageDelayed(0, 1000L);
                    // Play info is written only when the step start, the node kind or the cycle
                    // differs from what is stored, which avoids a settings write on every tick.
                    if (service.stepStartTime != service.settings.getLastPlayTimeMs() || service.currentNode.getKind() != service.settings.getPlayTag() || service.playCycle != service.settings.getPlayCycle()) {
                        service.settings.setPlayInfo(true, service.stepStartTime, service.currentNode.getKind(), service.playCycle, service.deviceName);
                    }

                    // A stepStartTime of 0 means no step timer is running and the window shows the
                    // wait indicator. Any other value is the elapsedRealtime when the timer began.
                    if (service.stepStartTime == 0L) {
                        TouchMacroService.floatingWindow.setTitleText("");
                        TouchMacroService.floatingWindow.setSearchVisibility(View.VISIBLE);
                        Logger.infoLog("TouchMacroService", "mHandler status: Wait image");
                    } else {
                        TouchMacroService.floatingWindow.setSearchVisibility(View.GONE);
                        // Example: stepDelay 5000 gives remaining 5. If 2000 ms have passed
                        // since stepStartTime, elapsed is 2 and the text reads "3s".
                        int elapsed = (int) (SystemClock.elapsedRealtime() - service.stepStartTime) / 1000;
                        int remaining = service.stepDelay / 1000;
                        Logger.infoLog("TouchMacroService", "mHandler status:" + service.stepDelay + " remain=" + remaining + " elapse=" + elapsed);
                        // A stepDelay below 1000 gives remaining 0, so the title shows "0s" no
                        // matter how much time has passed.
                        if (remaining > 0) {
                            TouchMacroService.floatingWindow.setTitleText(remaining - elapsed + "s");
                        } else {
                            TouchMacroService.floatingWindow.setTitleText("0s");
                        }
                    }
                }
                break;
            case 1:
                // load the current macro file
                if (AppSettings.playAutoSave == 0) {
                    service.currentMacro = new MacroCsvManager(service.settings.getMacroFile());
                }
                // screenShot 0 records right away ("REC"). Any other value captures first ("CAP"),
                // and MSG_CAPTURED switches to REC once the capture ends.
                if (AppSettings.screenShot == 0) {
                    service.recordState = TouchMacroService.STATE_RECORDING;
                    // startTime is the reference time for the recorded touches. MSG_TOUCH_RECORDED
                    // moves it forward to each accepted touch.
                    service.startTime = SystemClock.elapsedRealtime();
                    if (TouchMacroService.floatingWindow != null) {
                        TouchMacroService.floatingWindow.setTitleText("REC");
                        TouchMacroService.floatingWindow.setInfo(null, service.getString(R.string.stopped));
                        TouchMacroService.floatingWindow.setPlayVisibility(View.GONE);
                        TouchMacroService.floatingWindow.setRecordVisibility(View.GONE);
                        TouchMacroService.floatingWindow.setStopVisibility(View.VISIBLE);
                        TouchMacroService.floatingWindow.setKeepScreenOn(true);
                    }
                } else {
                    service.recordState = TouchMacroService.STATE_CAPTURING;
                    service.startTime = SystemClock.elapsedRealtime();
                    if (TouchMacroService.floatingWindow != null) {
                        TouchMacroService.floatingWindow.setTitleText("CAP");
                        TouchMacroService.floatingWindow.setInfo(null, service.getString(R.string.stopped));
                        TouchMacroService.floatingWindow.setPlayVisibility(View.GONE);
                        TouchMacroService.floatingWindow.setRecordVisibility(View.GONE);
                        TouchMacroService.floatingWindow.setCaptureVisibility(View.VISIBLE);
                        TouchMacroService.floatingWindow.setSearchVisibility(View.GONE);
                        TouchMacroService.floatingWindow.setStopVisibility(View.GONE);
                        TouchMacroService.floatingWindow.setKeepScreenOn(true);
                    }
                    // The capture runs asynchronously with a 3000 ms timeout, and its result
                    // arrives here as MSG_CAPTURED. The stop button stays hidden until then.
                    ServiceJNI.getInstance().runAsync(service.getFilesDir().getAbsolutePath(), "", 3000, service.handler,
                            TouchMacroService.MSG_CAPTURED);
                }

                // This starts the case 0 status tick, which keeps repeating while recordState is
                // recording or capturing.
                service.handler.sendEmptyMessageDelayed(0, 1000L);
                break;
            case 2:
                // Play messages count only while playing is set (MSG_PLAY sets it). Otherwise queued
                // ones are dropped below.
                if (service.playing) {
                    // arg1 picks the branch: STEP_FIRST starts a run, STEP_RESUME continues the
                    // saved node, and any other value performs the current node's touch and
                    // advances.
                    if (message.arg1 == TouchMacroService.STEP_FIRST) {
                        // STEP_FIRST starts a fresh run from the first node with the cycle counter
                        // reset.
                        service.currentNode = service.treeWalker.getFirstNode();
                        service.playCycle = 0;
                        MacroStep firstStep = service.currentNode.getAction();
                        Logger.debugLog("TouchMacroService",
                                "First Level:" + service.currentNode.getLevel() + "-" + service.currentNode.getParent().getId() + " Idx:"
                                        + service.currentNode.getId() + " title:" + firstStep.title + " delay:" + firstStep.delay);

                        // A stepStartTime of 0 makes the case 0 tick show the wait indicator. The
                        // step is queued with a zero offset, so the match thread starts it from
                        // its beginning.
                        service.stepStartTime = 0L;
                        service.settings.setPlayInfo(true, service.stepStartTime, service.currentNode.getKind(), service.playCycle, service.deviceName);
                        if (service.matchThread != null) {
                            service.matchThread.enqueue(service.currentNode.getAction(), 0L);
                        } else {
                            // With no match thread, playback is ended via message 5 after 500 ms,
                            // with "PlayErr" as the reason.
                            service.stopReason = "PlayErr";
                            service.handler.sendEmptyMessageDelayed(TouchMacroService.MSG_STOP, 500L);
                        }
                    } else if (message.arg1 == TouchMacroService.STEP_RESUME) {
                        // This branch keeps the currentNode and stepStartTime already on the
                        // service and does not reset playCycle.
                        MacroStep resumeStep = service.currentNode.getAction();
                        Logger.debugLog("TouchMacroService",
                                "Resume Level:" + service.currentNode.getLevel() + "-" + service.currentNode.getParent().getId() + " Idx:"
                                        + service.currentNode.getId() + " title:" + resumeStep.title + " delay:" + resumeStep.delay);
                        if (service.matchThread != null) {
                            // Example: stepStartTime 10000 and now 13500 give an offset of 3500 ms
                            // into the step.
                            long offset = SystemClock.elapsedRealtime() - service.stepStartTime;
                            Logger.debugLog("TouchMacroService", "Resume offset_ms:" + offset);
                            service.matchThread.enqueue(service.currentNode.getAction(), offset);
                        } else {
                            service.stopReason = "PlayErr";
                            service.handler.sendEmptyMessageDelayed(TouchMacroService.MSG_STOP, 500L);
                        }
                    } else {
                        // The display rotation is read at each step, so coordinates recorded at
                        // step.rotation can be flipped to the current orientation.
                        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
                        int rotation = windowManager.getDefaultDisplay().getRotation();
                        MacroStep step = service.currentNode.getAction();
                        Logger.debugLog("TouchMacroService", "TouchEvent macro:" + step.title + " x=" + step.startX + " y:" + step.startY);

                        int duration = step.duration;
                        // The coordinates are ordered start x, start y, end x, end y. They are
                        // scaled to the screen first and then flipped between rotations.
                        int[] rawCoords = new int[]{step.startX, step.startY, step.endX, step.endY};
                        int[] scaledCoords = AppSettings.scaleToScreen(rawCoords);
                        int[] coords = AppSettings.flipCoords(scaledCoords, step.rotation, rotation);
                        // Without needsPermission, the swipe runs through the bundled adb binary.
                        // Otherwise it goes to the playback thread as one newline-terminated
                        // command line.
                        if (step.swipeType == MacroStep.MODE_TO_END || step.swipeType == MacroStep.MODE_TO_START) {// two-point swipe
                            int[] displayCoords = AppSettings.rotateCoords(coords, rotation);
                            if (!service.needsPermission) {
                                String command = "shell input swipe " + displayCoords[0] + " " + displayCoords[1] + " " + displayCoords[2] + " "
                                        + displayCoords[3] + " " + duration;
                                ServiceJNI.getInstance().execAsync(service.getFilesDir().getAbsolutePath() + "/adb " + command);
                            } else {
                                String command = "macro 0001 swipe " + displayCoords[0] + " " + displayCoords[1] + " " + displayCoords[2] + " "
                                        + displayCoords[3] + " " + duration;
                                String evt = command + "\n";
                                Logger.debugLog("TouchMacro", "TouchEvent tag:" + service.currentNode.getKind() + " cycle=" + service.playCycle + " cmd:" + evt);
                                if (service.playbackThread != null) {
                                    service.playbackThread.sendCommand(evt);
                                }
                            }
                        } else {// single-point touch
                            // Before Android Q, a touch is sent through adb to the helper binary
                            // with the service code, the device name and raw coordinates. A point
                            // at 0,0 is skipped.
                            if (!service.isQOrLater) {
                                int[] touchCoords = AppSettings.scaleToRaw(coords);
                                String command = null;
                                if (touchCoords[0] != 0 || touchCoords[1] != 0)   //not 0,0
                                {
                                    command = "shell /data/local/tmp/TouchMacro " + service.serviceCode + " " + service.deviceName + " " + touchCoords[0] + " " + touchCoords[1];
                                }

                                Logger.debugLog("TouchMacroService", "TouchEvent tag:" + service.currentNode.getKind() + " cycle=" + service.playCycle + " cmd:" + command);
                                if (command != null) {
                                    ServiceJNI.getInstance().execAsync(service.getFilesDir().getAbsolutePath() + "/adb " + command);
                                }
                                // This path reports a zero duration, and that zero is what
                                // nextStep.index receives below.
                                duration = 0;
                            } else {
                                int[] displayCoords = AppSettings.rotateCoords(coords, rotation);
                                if (displayCoords[0] != 0 || displayCoords[1] != 0)   //not 0,0
                                {
                                    // From Android Q on, a tap is sent as a swipe whose start and
                                    // end are the same point, held for the step's duration.
                                    String command = "macro 0001 swipe " + displayCoords[0] + " " + displayCoords[1] + " " + displayCoords[0] + " "
                                            + displayCoords[1] + " " + duration;
                                    String evt = command + "\n";
                                    Logger.debugLog("TouchMacro", "TouchEvent tag:" + service.currentNode.getKind() + " cycle=" + service.playCycle + " cmd:" + evt);
                                    if (service.playbackThread != null) {
                                        service.playbackThread.sendCommand(evt);
                                    }
                                }
                            }
                        }
                        // The walker moves to the next node. A null result means the tree is
                        // finished, so the run wraps to the first node and playCycle counts one
                        // full pass.
                        service.currentNode = service.treeWalker.nextNode(service.currentNode);
                        if (service.currentNode == null) {
                            service.currentNode = service.treeWalker.getFirstNode();
                            ++service.playCycle;
                        }

                        MacroStep nextStep = service.currentNode.getAction();
                        Logger.debugLog("TouchMacroService",
                                "Next Level:" + service.currentNode.getLevel() + "-" + service.currentNode.getParent().getId() + " Idx:"
                                        + service.currentNode.getId() + " title:" + nextStep.title + " delay:" + nextStep.delay);
                        nextStep = service.currentNode.getAction();
                        // The next step carries the title of the step just performed in name and
                        // the duration just used in index when it is queued to the match thread.
                        nextStep.name = step.title;
                        nextStep.index = duration;
                        // Example: playCount 2. The first wrap gives playCycle 1 and play
                        // continues. The second wrap gives 2, which is not below 2, so play stops
                        // with "Macro End" after 1000 ms. A playCount of 0 stops after the first
                        // touch.
                        if (service.playCycle < AppSettings.playCount) {
                            service.stepStartTime = 0L;
                            if (service.matchThread != null) {
                                service.matchThread.enqueue(nextStep, 0L);
                            }
                        } else {
                            service.stopReason = "Macro End";
                            service.handler.sendEmptyMessageDelayed(TouchMacroService.MSG_STOP, 1000L);
                        }
                    }
                } else {
                    // Not playing: pending play messages are dropped so no further step runs.
                    service.handler.removeMessages(2);
                }
                break;
            case TouchMacroService.MSG_TOUCH_RECORDED:
                // One timestamp serves both recordTouch and the new startTime, so the next touch's
                // delay is measured from exactly this touch.
                long currentTime = SystemClock.elapsedRealtime();

                // The coordinates and duration come from the bundle as longs and are narrowed to
                // int. When recordTouch returns false, no capture, counter or flag below changes.
                if (service.recordTouch(currentTime, message.getData().getInt("swipe"),
                        (int) message.getData().getLong("x start"), (int) message.getData().getLong("y start"),
                        (int) message.getData().getLong("x end"), (int) message.getData().getLong("y end"),
                        (int) message.getData().getLong("duration"))) {
                    // In capture mode, every recorded touch triggers a new capture with a timeout
                    // of delayBeforeScreenCapture seconds.
                    if (AppSettings.screenShot == 1) {
                        service.recordState = TouchMacroService.STATE_CAPTURING;
                        ServiceJNI.getInstance().runAsync(service.getFilesDir().getAbsolutePath(), "",
                                AppSettings.delayBeforeScreenCapture * 1000, service.handler, TouchMacroService.MSG_CAPTURED);
                        if (TouchMacroService.floatingWindow != null) {
                            TouchMacroService.floatingWindow.setTitleText("CAP");
                            TouchMacroService.floatingWindow.setCaptureVisibility(View.VISIBLE);
                            TouchMacroService.floatingWindow.setSearchVisibility(View.GONE);
                            TouchMacroService.floatingWindow.setStopVisibility(View.GONE);
                        }
                    }

                    // eventCount counts only the touches that recordTouch accepted. touchRecorded
                    // makes the next case 0 tick show red.
                    service.eventCount++;
                    service.startTime = currentTime;
                    service.touchRecorded = true;
                }
                break;
            case TouchMacroService.MSG_STOP:
                //Release
                service.recordState = TouchMacroService.STATE_IDLE;
                service.playing = false;
                if (service.playbackThread != null) {
                    // The playback thread is shut down and then set to null, so the null checks
                    // elsewhere treat it as gone.
                    service.playbackThread.shutdown();
                    service.playbackThread = null;
                }

                if (service.matchThread != null) {
                    service.matchThread.stopCapture();
                }
                // The match thread reference is dropped even when it was already null, and the
                // macro is cleared before its reference is dropped.
                service.matchThread = null;
                if (service.currentMacro != null) {
                    service.currentMacro.clear();
                }

                service.currentMacro = null;

                service.treeWalker.clearNodes(null);
                // A released play is over, so a later system restart does not resume it.
                service.settings.setPlaySuspended(false);

                // The native helper is initialised again with the files directory once a session
                // ends.
                ServiceJNI.getInstance().Init(service.context, service.getFilesDir().getAbsolutePath());
                if (TouchMacroService.floatingWindow != null) {
                    TouchMacroService.floatingWindow.setTitleRes(R.string.app_name);
                    // The stored stopReason is shown after the "Stopped: " prefix, and the play,
                    // record and idle buttons are put back.
                    TouchMacroService.floatingWindow.setInfo(service.stopReason, service.getString(R.string.stopped) + ": ");
                    TouchMacroService.floatingWindow.setPlayVisibility(View.VISIBLE);
                    TouchMacroService.floatingWindow.setRecordVisibility(View.VISIBLE);
                    TouchMacroService.floatingWindow.setStopVisibility(View.GONE);
                    TouchMacroService.floatingWindow.setCaptureVisibility(View.GONE);
                    TouchMacroService.floatingWindow.setSearchVisibility(View.GONE);
                    TouchMacroService.floatingWindow.setKeepScreenOn(false);
                }
                // The notification's views are gone once SERVICE_STOP has run.
                if (TouchMacroService.notificationViews != null) {
                    TouchMacroService.notificationViews.setTextViewText(R.id.title, service.getString(R.string.app_name));
                    service.notificationManager.notify(TouchMacroService.NOTIFICATION_ID, service.notification);
                }

                // Pending step, tick and kill messages are removed last, so nothing from the ended
                // session runs after release.
                service.handler.removeMessages(2);
                service.handler.removeMessages(0);
                service.handler.removeMessages(TouchMacroService.MSG_KILL_PROCESS);

                break;
            case TouchMacroService.MSG_PLAY:
                // playing must be set before the play message arrives, or case 2 discards it.
                service.playing = true;
                Message playMessage = new Message();
                playMessage.what = 2;
                // PLAY_RESUME asks to resume the saved step. Anything else starts fresh.
                playMessage.arg1 = message.arg1 == TouchMacroService.PLAY_RESUME ? TouchMacroService.STEP_RESUME
                        : TouchMacroService.STEP_FIRST;
                // The first step follows after 200 ms and the status tick after 1000 ms.
                service.handler.sendMessageDelayed(playMessage, 200L);
                service.handler.sendEmptyMessageDelayed(0, 1000L);
                break;
            case TouchMacroService.MSG_CAPTURED:
                // Only a capturing state reacts. A reply that arrives after MSG_STOP has set the
                // idle state is ignored.
                if (service.recordState == TouchMacroService.STATE_CAPTURING) {
                    service.recordState = TouchMacroService.STATE_RECORDING;

                    if (TouchMacroService.floatingWindow != null) {
                        TouchMacroService.floatingWindow.setTitleText("REC");
                        TouchMacroService.floatingWindow.setStopVisibility(View.VISIBLE);
                        TouchMacroService.floatingWindow.setCaptureVisibility(View.GONE);
                        TouchMacroService.floatingWindow.setSearchVisibility(View.GONE);
                    }
                    // arg1 1 means the capture succeeded. Any other value shows a toast, yet
                    // recording still resumes.
                    if (message.arg1 != 1) {
                        Toast.makeText(service.context, "Screenshot Fail", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case TouchMacroService.MSG_PROGRESS:
                // obj holds the toast text. The optional bitmap under "cap-Image" becomes the
                // window thumbnail only when both it and the window exist.
                Toast.makeText(service.context, (String) message.obj, Toast.LENGTH_SHORT).show();
                Bitmap capture = (Bitmap) message.getData().get("cap-Image");
                if (capture != null && TouchMacroService.floatingWindow != null) {
                    TouchMacroService.floatingWindow.setThumbnail(capture);
                }
                break;
            case TouchMacroService.MSG_KILL_PROCESS:
                // Any other queued kill requests are removed before the process kills itself, and
                // nothing after this call runs.
                service.handler.removeMessages(TouchMacroService.MSG_KILL_PROCESS);
                Process.killProcess(Process.myPid());
                break;
            case TouchMacroService.MSG_KEY_STOP:
                // Brings back the notification title and the floating window that play hid when
                // hideOverlay is set.
                if (AppSettings.hideOverlay) {
                    TouchMacroService.notificationViews.setTextViewText(R.id.title, service.getString(R.string.app_name));
                    service.notificationManager.notify(TouchMacroService.NOTIFICATION_ID, service.notification);
                    service.toggleFloatingWindow(service.context, true);
                }

                // The stop happens whether or not hideOverlay is set, with "KEY" passed as the
                // reason.
                service.stopPlayback("KEY");
                break;
            default:
                break;
        }

    }
}
