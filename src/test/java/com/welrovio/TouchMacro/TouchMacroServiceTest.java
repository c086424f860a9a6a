/*
 * Runs the floating-window service against the scripted device and checks what it does end to end.
 * setUp resets the device, points the play settings at m.txt and saves it empty; each test may
 * then write rows with step, loop and writeMacro before startService sends the same start intent
 * the main screen sends. Tests feed touches and keys by appending to device files, then wait on
 * service fields or on commands.log. The main looper is idled by hand, so timers and posted work
 * run only when a test idles it. Static AppSettings fields set in a test take effect for that
 * service run.
 */
package com.welrovio.TouchMacro;

import static com.welrovio.TouchMacro.TouchMacroTest.clickItem;
import static com.welrovio.TouchMacro.TouchMacroTest.latestAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.macro.AppSettings;
import app.macro.MacroCsvManager;
import app.macro.MacroStep;
import app.macro.PlaySettings;
import app.util.EventType;
import app.util.ImageProcessor;

/**
 * What the floating-window service does on the device stand-in, started as the main screen starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchMacroServiceTest {
    /**
     * Macro file name shared by the settings, the saved file and every row built here, so the
     * service and the assertions read the same file.
     */
    static final String MACRO = "m.txt";
    Application app;
    ServiceController<TouchMacroService> controller;
    TouchMacroService service;

    /**
     * Runs before every test so each one starts from a fresh device state and an empty macro file.
     */
    @Before
    public void setUp() throws Exception {
        Device.start();
        app = RuntimeEnvironment.getApplication();
        // The macro file must be selected before the service starts, because the notification text
        // and playback take the file from these settings.
        new PlaySettings(app).setMacroFile(MACRO);
        // Saving an empty file gives emptyMacroIsNotPlayed its no_macro case and lets other tests
        // append rows to an existing file.
        new MacroCsvManager(MACRO).save();
    }

    /**
     * Builds the service through its create and start-command path with SERVICE_START and the
     * dev_name extra, as setup on the main screen sends them; flags 0 and start id 1.
     */
    void startService() {
        Intent start = new Intent(app, TouchMacroService.class).setAction(EventType.SERVICE_START.getValue())
                .putExtra("dev_name", "/dev/input/event2");
        controller = Robolectric.buildService(TouchMacroService.class, start).create().startCommand(0, 1);
        service = controller.get();
    }

    /**
     * The service keeps its window in a static field, so this returns null after SERVICE_STOP and
     * while hideOverlay keeps the window hidden during play.
     */
    static AlwaysOnTopView window() {
        return TouchMacroService.floatingWindow;
    }

    static String title() {
        return window().titleView.getText().toString();
    }

    /**
     * Runs everything already queued on the main looper without moving the clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A step line as the macro file keeps it.
     */
    static String step(String title, int x, int y, float delay, String image, int flags) {
        // Flag bit 1 sets isEnabled and bit 2 sets isImage, so 1 gives an enabled plain step, 2 an
        // image step and 3 both.
        MacroStep step = new MacroStep(MACRO);
        step.title = title;
        step.startX = x;
        step.startY = y;
        step.delay = delay;
        step.isImage = (flags & 2) > 0;
        step.isEnabled = (flags & 1) > 0;
        step.imageName = image;
        return step.toString();
    }

    /**
     * A row that imports another file and repeats it; in writeMacro, a tab-indented row after it
     * becomes the loop's body, which the play test expects to run repeat times.
     */
    static String loop(String name, int repeat) {
        MacroStep loop = new MacroStep(MACRO);
        loop.title = name;
        loop.hasImportFile = true;
        loop.importFile = name;
        loop.repeatCount = repeat;
        return loop.toString();
    }

    /**
     * Index -1 is passed for every line, which the play and restart tests rely on to keep the rows
     * in argument order.
     */
    static void writeMacro(String... lines) {
        MacroCsvManager macro = new MacroCsvManager(MACRO);
        for (String line : lines)
            macro.insertLine(-1, line);
        macro.save();
    }

    /**
     * A raw screen as screencap prints it, one colour all over.
     */
    static byte[] screen(int width, int height, int rgb) {
        // A 12-byte header holds three little-endian ints, width, height and 1, followed by four
        // bytes per pixel: for 320 by 470 that is 12 + 601600 = 601612 bytes.
        ByteBuffer raw = ByteBuffer.allocate(12 + 4 * width * height).order(ByteOrder.LITTLE_ENDIAN);
        raw.putInt(width).putInt(height).putInt(1);
        for (int i = 0; i < width * height; i++)
            raw.put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb).put((byte) 0xFF);
        return raw.array();
    }

    /**
     * Row index of the macro file as the app reads it back.
     */
    static MacroStep savedRow(int index) {
        MacroStep step = new MacroStep(MACRO);
        // Parses the saved CSV row the way the app does, so assertions see fields rather than raw
        // text; the index counts only rows in extraLines.
        step.fromRow(((String) new MacroCsvManager(MACRO).extraLines.get(index)).split(","));
        return step;
    }

    static List<String> commands() throws Exception {
        // One line per action the device received; the tests compare whole lines such as macro
        // 0001 swipe x y x y 0.
        return Files.readAllLines(new File(Device.STATE, "commands.log").toPath());
    }

    static int adbCalls(String command) {
        try {
            // Splitting with limit -1 keeps trailing empty pieces, so an occurrence at the very
            // end still counts: "a devices b devices" gives 3 pieces, so 2 calls. Returns -1 if
            // the log cannot be read.
            return Device.read("adb.log").split(command, -1).length - 1;
        } catch (IOException e) {
            return -1;
        }
    }

    static void waitForCommands(int count) throws Exception {
        // A missing or unreadable log counts as not yet, so the wait keeps polling rather than
        // failing.
        Device.waitFor(() -> {
            try {
                return commands().size() == count;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void serviceShowsNotificationAndWindowWhichDragsInsideTheScreenAndStopRemovesBoth() throws Exception {
        startService();
        // Inflates the notification's RemoteViews so its title, macro file name and stop button
        // can be checked as real views.
        View content = service.notification.contentView.apply(app, null);
        assertEquals(app.getString(R.string.app_name), ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals(MACRO, ((TextView) content.findViewById(R.id.message)).getText().toString());
        assertNotNull(content.findViewById(R.id.btn_noti_stop));
        assertTrue(shadowOf(service).getLastForegroundNotification() == service.notification);
        AlwaysOnTopView window = window();
        assertEquals(View.VISIBLE, window.playButton.getVisibility());
        assertEquals(View.VISIBLE, window.recordButton.getVisibility());
        assertEquals(View.GONE, window.stopButton.getVisibility());
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Exactly one view in the window manager shows that the service added only the floating
        // window.
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());

        View root = window.rootView;
        // The drag moves the window by the finger's offset: down at 10,10 then move to 30,40 gives
        // x 20 and y 30.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 40, 0));
        assertEquals(20, window.layoutParams.x);
        assertEquals(30, window.layoutParams.y);
        // A move far outside the screen is clamped, x to maxX and y to 0, so the window cannot
        // leave the display.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5000, -500, 0));
        assertEquals(window.maxX, window.layoutParams.x);
        assertEquals(0, window.layoutParams.y);
        assertTrue(window.maxX <= app.getResources().getDisplayMetrics().widthPixels);
        // The search image is made visible, the window is hidden and shown again, and then made
        // visible once more; the check that follows is that it ends up visible after this
        // sequence.
        window.setSearchVisibility(View.VISIBLE);
        window.hide();
        window.show();
        window.setSearchVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, window.searchImage.getVisibility());

        // Stopping goes through the same onStartCommand with SERVICE_STOP; it must remove the
        // window, end foreground and make the device log a kill-server call.
        controller.withIntent(new Intent(EventType.SERVICE_STOP.getValue())).startCommand(0, 2);
        assertNull(TouchMacroService.floatingWindow);
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(Device.read("adb.log").contains("kill-server"));
    }

    @Test
    public void recordTurnsDeviceTouchesIntoRowsAndStopSavesThem() throws Exception {
        startService();
        window().recordButton.performClick();
        // Recording starts off the main thread, so the test polls recordState instead of asserting
        // right after the click.
        Device.waitFor(() -> service.recordState == 1);
        assertEquals("REC", title());
        Device.append("touches", "tap 540 1170 80\n");
        Device.waitFor(() -> service.eventCount == 1);
        // startTime changes with each recorded touch; the values kept after the tap and the swipe
        // give the gap the swipe's delay is built from.
        long tapTime = service.startTime;
        // Moves the looper clock 1.5 seconds forward so the swipe arrives measurably later than
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Device.append("touches", "swipe 100 200 900 2000 300\n");
        Device.waitFor(() -> service.eventCount == 2);
        long swipeTime = service.startTime;
        Device.append("touches", "press 10 20 900\n");
        Device.waitFor(() -> service.eventCount == 3);
        window().stopButton.performClick();

        assertEquals(3, new MacroCsvManager(MACRO).extraLines.size());
        MacroStep tap = savedRow(0);
        assertEquals("Tap", tap.title);
        assertEquals(540, tap.startX);
        assertEquals(1170, tap.startY);
        assertEquals(0, tap.swipeType);
        MacroStep swipe = savedRow(1);
        assertEquals("Swipe", swipe.title);
        assertEquals(1, swipe.swipeType);
        assertEquals(900, swipe.endX);
        assertEquals(2000, swipe.endY);
        assertEquals(300, swipe.duration);
        // The swipe's delay is the gap since the tap in seconds minus its own 300 ms duration: a
        // 1800 ms gap gives 1.5.
        assertEquals((swipeTime - tapTime) / 1000f - 0.3f, swipe.delay, 0.001f);
        MacroStep press = savedRow(2);
        assertEquals("Press", press.title);
        assertEquals(900, press.duration);
        // A press has a duration but no movement, so its end point is its start point: endX 10.
        assertEquals(10, press.endX);
    }

    @Test
    public void recordWithScreenshotCapturesFirstAndSavesACropPerTouch() throws Exception {
        // With screenshots on, recording first captures the screen, so the title reads CAP before
        // REC.
        AppSettings.screenShot = 1;
        // The screen file is written before the service starts so the capture finds a solid red
        // 320 by 470 screen.
        Files.write(new File(Device.STATE, "screen.raw").toPath(), screen(320, 470, 0xFF0000));
        startService();
        List<String> titles = new ArrayList<>();
        // Records every title change, which a single read of the title after the wait could not
        // show.
        window().titleView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                titles.add(s.toString());
            }
        });
        window().recordButton.performClick();
        Device.waitFor(() -> service.recordState == 1);
        assertEquals(Arrays.asList("CAP", "REC"), titles);
        assertEquals("REC", title());

        Device.append("touches", "tap 540 1170 80\n");
        // The service may leave recordState 1 for a moment while saving the crop, so the wait
        // requires both the count and the state.
        Device.waitFor(() -> service.eventCount == 1 && service.recordState == 1);
        window().stopButton.performClick();
        MacroStep step = savedRow(0);
        assertTrue(step.imageName.endsWith(".png"));
        assertTrue(step.imageExists);
        Bitmap crop = BitmapFactory.decodeFile(step.imagePath);
        // Each touch gets a 128-pixel crop, and on a solid red screen its centre pixel is opaque
        // red.
        assertEquals(128, crop.getWidth());
        assertEquals(0xFFFF0000, crop.getPixel(64, 64));
    }

    @Test
    public void autoSaveShowsTheFirstTouchWhichAddInsertsAndCancelDiscards() throws Exception {
        // With auto-save, each touch opens the add panel showing that step instead of being saved
        // straight away.
        AppSettings.playAutoSave = 1;
        AppSettings.screenShot = 1;
        Files.write(new File(Device.STATE, "screen.raw").toPath(), screen(320, 470, 0x00FF00));
        startService();
        window().recordButton.performClick();
        Device.waitFor(() -> service.recordState == 1);
        Device.append("touches", "tap 540 1170 80\n");
        Device.waitFor(() -> window().addMacroLayout.getVisibility() == View.VISIBLE);
        assertEquals("Tap", ((TextView) window().rootView.findViewById(R.id.tvName)).getText().toString());
        window().rootView.findViewById(R.id.btnAddMacro).performClick();
        assertEquals(View.GONE, window().addMacroLayout.getVisibility());
        List lines = new MacroCsvManager(MACRO).extraLines;
        assertEquals(1, lines.size());
        // Add writes the step to the file at once, with its title and position first in the row.
        assertTrue(((String) lines.get(0)).startsWith("Tap,540,1170,"));

        // Adding ends the recording, so the test waits for state 0 before starting a second
        // recording.
        Device.waitFor(() -> service.recordState == 0);
        window().recordButton.performClick();
        Device.waitFor(() -> service.recordState == 1);
        Device.append("touches", "tap 100 100 80\n");
        Device.waitFor(() -> window().addMacroLayout.getVisibility() == View.VISIBLE);
        // The crop is saved before the user chooses, so cancel has a file to delete.
        File image = new File(window().currentMacro.imagePath);
        assertTrue(image.exists());
        window().rootView.findViewById(R.id.btnAddMacroCancel).performClick();
        assertFalse(image.exists());
        // Cancel deletes the crop and leaves the file with only the first row.
        assertEquals(1, new MacroCsvManager(MACRO).extraLines.size());
    }

    @Test
    public void playPerformsStepsAndLoopsOnTheDeviceThenEndsAfterPlayCount() throws Exception {
        AppSettings.playCount = 1;
        // Macro: a step with a 3 second delay, then a loop run twice whose body is the
        // tab-indented Inner step.
        writeMacro(step("First", 540, 1170, 3f, "", 1), loop("Twice", 2), "\t" + step("Inner", 1080, 0, 0.5f, "", 1));
        startService();
        window().playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        // After 1.4 seconds of the 3 second delay the title shows a countdown, 2s or 3s depending
        // on rounding.
        assertTrue(title(), title().matches("[23]s"));
        waitForCommands(3);
        // Coordinates are scaled before sending: 540,1170 on a 1080 by 2340 raw screen becomes
        // 160,235 on the 320 by 470 screen, and 1080,0 becomes 320,0.
        assertEquals("macro 0001 swipe 160 235 160 235 0", commands().get(0));
        assertEquals("macro 0001 swipe 320 0 320 0 0", commands().get(1));
        // The loop body runs twice, so the third command repeats the second.
        assertEquals(commands().get(1), commands().get(2));
        // With playCount 1 playback ends after one pass, and the info line gives Macro End as the
        // reason.
        Device.waitFor(() -> !service.playing);
        assertEquals(app.getString(R.string.stopped) + ": Macro End", window().infoView.getText().toString());
        assertEquals(View.VISIBLE, window().playButton.getVisibility());
        // After play ends, the notification is inflated again and must still carry the app name as
        // its title.
        View content = service.notification.contentView.apply(app, null);
        assertEquals(app.getString(R.string.app_name), ((TextView) content.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void imageStepWaitsUntilTheScreenMatchesItsPicture() throws Exception {
        // Matching passes at 90 percent; the saved reference is a red 128-pixel crop taken at
        // 160,235.
        AppSettings.imageMatchPercent = 90;
        byte[] red = screen(320, 470, 0xFF0000);
        new File(MacroCsvManager.imageDirFor(MACRO)).mkdirs();
        new ImageProcessor().saveBitmapPng(MacroCsvManager.imageDirFor(MACRO) + "/ref.png",
                new ImageProcessor().decodeBuffer(ByteBuffer.wrap(red), 160, 235, 128, 128));
        // A blue screen does not match, so the step waits, toasting Wait, and sends nothing.
        Files.write(new File(Device.STATE, "screen.raw").toPath(), screen(320, 470, 0x0000FF));
        AppSettings.playCount = 1;
        writeMacro(step("Image", 540, 1170, 0f, "ref.png", 2));
        startService();
        window().playButton.performClick();
        Device.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Wait"));
        assertTrue(commands().isEmpty());

        // Once the screen is red the crop matches fully, the toast reads Match 100% and the tap
        // goes out.
        Files.write(new File(Device.STATE, "screen.raw").toPath(), red);
        waitForCommands(1);
        assertEquals("Match 100%", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyMacroIsNotPlayed() {
        startService();
        window().playButton.performClick();
        // The no_macro toast comes from the empty file saved in setUp; play must not start and
        // Play must stay visible.
        idle();
        assertEquals(app.getString(R.string.no_macro), ShadowToast.getTextOfLatestToast());
        assertFalse(service.playing);
        assertEquals(View.VISIBLE, window().playButton.getVisibility());
    }

    @Test
    public void notificationButtonsAndScreenOffActOnPlayback() throws Exception {
        // Both steps wait 30 seconds, so only the broadcasts move playback during this test.
        writeMacro(step("First", 540, 1170, 30f, "", 1), step("Second", 0, 0, 30f, "", 1));
        startService();
        window().playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // ACTION_NEXT skips the wait: one command goes out and the current step becomes Second.
        app.sendBroadcast(new Intent(TouchMacroService.ACTION_NEXT));
        waitForCommands(1);
        assertEquals("Second", service.currentNode.getAction().title);
        // ACTION_PREV moves back to First without sending anything, so the log stays at one line.
        app.sendBroadcast(new Intent(TouchMacroService.ACTION_PREV));
        idle();
        assertEquals("First", service.currentNode.getAction().title);
        assertEquals(1, commands().size());

        // Each stop path gives its own reason in the info line; here it is STOP.
        app.sendBroadcast(new Intent(TouchMacroService.ACTION_STOP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(service.playing);
        assertEquals(app.getString(R.string.stopped) + ": STOP", window().infoView.getText().toString());

        window().playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(service.playing);
        // Turning the screen off also stops a running play.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(service.playing);
    }

    @Test
    public void systemRestartResumesFromTheSavedStep() throws Exception {
        writeMacro(step("First", 540, 1170, 1f, "", 1), step("Second", 1080, 2340, 1f, "", 1));
        PlaySettings settings = new PlaySettings(app);
        // Saves play info as a suspended play would leave it; the later check expects resuming at
        // Second.
        settings.setPlayInfo(true, SystemClock.elapsedRealtime(), 1, 0, "/dev/input/event2");
        File adb = new File(app.getFilesDir(), "adb");
        // This adb logs its arguments and then sleeps for 5 seconds, so the service is still
        // waiting on adb devices when the stop arrives.
        Files.write(adb.toPath(), "#!/bin/sh\necho \"$*\" >> \"$DEVICE_STATE/adb.log\"\nsleep 5\n".getBytes());
        adb.setExecutable(true);
        TouchMacroService waiting = Robolectric.buildService(TouchMacroService.class).create().get();
        // A null intent is what the system passes when it restarts the service; the call must
        // return without waiting for adb, hence fewer than 3 calls right after.
        waiting.onStartCommand(null, 0, 1);
        assertTrue(adbCalls("devices") < 3);
        Device.waitFor(() -> adbCalls("devices") == 1);
        // The normal adb script is put back so the next devices call answers.
        Files.copy(new File("stubs/device/adb").toPath(), adb.toPath(), StandardCopyOption.REPLACE_EXISTING);
        waiting.onStartCommand(new Intent(EventType.SERVICE_STOP.getValue()), 0, 2);
        Device.waitFor(() -> adbCalls("devices") == 2);
        Thread.sleep(300);
        idle();
        // A stop during the adb wait means the resumed play never starts, so no current step is
        // set.
        assertNull(waiting.currentNode);

        settings.setPlayInfo(true, SystemClock.elapsedRealtime(), 1, 0, "/dev/input/event2");
        controller = Robolectric.buildService(TouchMacroService.class).create();
        service = controller.get();
        // This time the service resumes: the window comes back, playback restarts at Second, and
        // 1080,2340 goes out as 320,470.
        service.onStartCommand(null, 0, 1);
        assertNotNull(window());
        Device.waitFor(() -> service.currentNode != null);
        assertEquals("Second", service.currentNode.getAction().title);
        waitForCommands(1);
        assertEquals("macro 0001 swipe 320 470 320 470 0", commands().get(0));
    }

    /**
     * Sets "stop play with a volume key" on the advanced settings screen.
     */
    static void setVolumeKeyStop(boolean on) {
        // Changes the option through the real screen and dialog so it is saved where the service
        // reads it.
        AdvancedSettingsActivity settings = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_replay_stop_with_volume_key).performClick();
        // Item 1 is yes and item 0 is no.
        clickItem(latestAlert(), on ? 1 : 0);
    }

    /**
     * Gives the device half a second to deliver what was written, with the main looper running.
     */
    static void settle() throws InterruptedException {
        // Twenty-five rounds of 20 ms real sleep give the device half a second; each round also
        // moves the looper clock 50 ms, 1.25 seconds in total.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void volumeKeyStopsPlaybackAndBringsTheWindowBackOnlyWhenItsOptionIsOn() throws Exception {
        // With hideOverlay on, the window is removed while playing, so window() is null after
        // Play.
        AppSettings.hideOverlay = true;
        setVolumeKeyStop(true);
        writeMacro(step("First", 540, 1170, 30f, "", 1));
        startService();
        window().playButton.performClick();
        assertNull(window());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Keys other than volume are ignored, so the play keeps running.
        Device.append("keys", "KEY_POWER\n");
        settle();
        assertTrue(service.playing);
        Device.append("keys", "KEY_VOLUMEDOWN\n");
        // A volume key stops the play and brings the window back, with KEY as the reason; First's
        // 30 second delay has not ended, so nothing was sent.
        Device.waitFor(() -> window() != null && !service.playing);
        assertEquals(app.getString(R.string.stopped) + ": KEY", window().infoView.getText().toString());
        assertTrue(commands().isEmpty());

        // With the option off the same kind of key leaves playback running.
        setVolumeKeyStop(false);
        window().playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Device.append("keys", "KEY_VOLUMEUP\n");
        settle();
        assertTrue(service.playing);
    }

    @Test
    public void stoppedPlayIsNotResumedWhenTheSystemRestartsTheService() throws Exception {
        writeMacro(step("First", 540, 1170, 30f, "", 1));
        startService();
        window().playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // While playing, the play is saved as suspended, which is what a system restart would
        // resume from.
        assertTrue(new PlaySettings(app).isPlaySuspended());
        // Stop clears that saved state, so a restart with a null intent sets no current step.
        window().stopButton.performClick();
        Device.waitFor(() -> !service.playing);
        TouchMacroService restarted = Robolectric.buildService(TouchMacroService.class).create().get();
        restarted.onStartCommand(null, 0, 1);
        assertNull(restarted.currentNode);
    }
}
