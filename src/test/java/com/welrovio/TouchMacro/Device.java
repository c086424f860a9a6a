/*
 * Prepares each test. start clears the state files, runs stubs/device/start with the state
 * directory and the app's files directory, and then resets the static fields of AppSettings,
 * TouchMacroService, MacroCsvManager and MacroFileManagerActivity. waitFor drives the Robolectric
 * main looper while polling a condition. write, append and read give tests direct access to files
 * in the state directory.
 */
package com.welrovio.TouchMacro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.macro.AppSettings;
import app.macro.MacroCsvManager;

/**
 * The tests' handle on the device stand-in: starts it as the README does, with the app's static
 * state as a fresh process has it, and reads and writes the device's state.
 */
class Device {
    /**
     * Taken from DEVICE_STATE. If that variable is unset, new File(null) throws and the class
     * fails to load.
     */
    static final File STATE = new File(System.getenv("DEVICE_STATE"));

    static void start() throws Exception {
        // Deleting these four files keeps one test's device state from carrying into the next. A
        // file that is already missing is skipped without error.
        for (String name : new String[]{"props", "adb_state", "touch_max", "screen.raw"})
            new File(STATE, name).delete();
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        Process p = new ProcessBuilder("stubs/device/start", STATE.getPath(), filesDir.getPath()).inheritIO().start();
        // A nonzero exit from the start script fails the test before any static state is reset.
        if (p.waitFor() != 0)
            throw new IllegalStateException("device stand-in did not start");
        String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Statics survive between tests run in one JVM, so each start sets them again. The
        // directories follow Robolectric's external storage path.
        MacroCsvManager.IMAGE_DIR = ext + "/TouchMacro/image/";
        MacroFileManagerActivity.MACRO_DIR = ext + "/TouchMacro/";
        TouchMacroService.floatingWindow = null;
        TouchMacroService.notificationViews = null;
        AppSettings.screenShot = 0;
        AppSettings.playAutoSave = 0;
        AppSettings.playCount = 3;
        AppSettings.hideOverlay = false;
        AppSettings.replayStopWithVolumeKey = false;
        AppSettings.transparency = 50;
        AppSettings.delayBeforeScreenCapture = 3;
        AppSettings.imageMatchPercent = 100;
        AppSettings.rawWidth = 1080;
        AppSettings.rawHeight = 2340;
        AppSettings.screenWidth = 320;
        AppSettings.screenHeight = 470;
    }

    /**
     * Runs the main looper, with its clock, until the condition holds; fails after 10 s.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms of real time so background threads can progress, then advances
        // the looper clock by 50 ms. So 500 rounds come to about 10 s of real time and 25 s of
        // looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more, so a change made during the last round still counts.
        if (!condition.getAsBoolean())
            throw new AssertionError("condition not reached");
    }

    static void write(String name, String text) throws IOException {
        // Creates the file or replaces its contents.
        Files.write(new File(STATE, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static void append(String name, String text) throws IOException {
        // Uses APPEND without CREATE, so the file must already exist or the write throws.
        Files.write(new File(STATE, name).toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(STATE, name).toPath()), StandardCharsets.UTF_8);
    }
}
