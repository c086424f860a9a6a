package com.welrovio.TouchMacro;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * The tests' handle on the device stand-in: starts it as the README does and writes its state.
 */
class Device {
    static final File STATE = new File(System.getenv("DEVICE_STATE"));

    static void start(File filesDir) throws Exception {
        for (String name : new String[]{"props", "adb_state", "touch_max", "screen.raw"})
            new File(STATE, name).delete();
        Process p = new ProcessBuilder("stubs/device/start", STATE.getPath(), filesDir.getPath()).inheritIO().start();
        if (p.waitFor() != 0)
            throw new IllegalStateException("device stand-in did not start");
    }

    static void write(String name, String text) throws IOException {
        Files.write(new File(STATE, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static void append(String name, String text) throws IOException {
        Files.write(new File(STATE, name).toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(STATE, name).toPath()), StandardCharsets.UTF_8);
    }
}
