/*
 * Checks each low-level rule on its own, mostly without screens. Macro text is written raw or
 * built in memory, then parsed fields, computed arrays or returned values are compared with
 * numbers worked out by hand. writeRaw lets malformed records reach the loader exactly as written.
 * Static state such as the AppSettings sizes and Shell.suCommand is set inside the test that needs
 * it. The service check drives its handler directly with hand-made messages, and the native check
 * times real shell commands.
 */
package com.welrovio.TouchMacro;

import static com.welrovio.TouchMacro.TouchMacroServiceTest.loop;
import static com.welrovio.TouchMacro.TouchMacroServiceTest.screen;
import static com.welrovio.TouchMacro.TouchMacroServiceTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.text.SpannedString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import app.macro.AppSettings;
import app.macro.MacroCsvManager;
import app.macro.MacroStep;
import app.macro.Node;
import app.util.FileUtils;
import app.util.ImageProcessor;
import app.util.RangeInputFilter;
import app.util.Shell;

/**
 * The rules that recording, playing and editing rest on: macro files and rows, loops,
 * coordinates, image matching, the getevent listing, the range filter, the service handler's
 * error paths and the native commands.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    static final String MACRO = TouchMacroServiceTest.MACRO;

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    /**
     * Deletes the file, saves an empty manager to get just the header, then appends records
     * verbatim so bad rows reach the loader as written instead of going through insertLine.
     */
    static void writeRaw(String... records) throws Exception {
        new File(MacroFileManagerActivity.MACRO_DIR, MACRO).delete();
        new MacroCsvManager(MACRO).save();
        try (FileWriter out = new FileWriter(new File(MacroFileManagerActivity.MACRO_DIR, MACRO), true)) {
            for (String record : records)
                out.write(record + "\n");
        }
    }

    @Test
    public void macroFileKeepsItsHeaderAndChecksItsSteps() throws Exception {
        // A missing file is not loaded; saving it writes ten header rows, the last holding column
        // names such as X Start, and no step lines.
        MacroCsvManager missing = new MacroCsvManager(MACRO);
        assertFalse(missing.isLoaded());
        missing.save();
        MacroCsvManager empty = new MacroCsvManager(MACRO);
        assertTrue(empty.isLoaded() && empty.isOk());
        assertEquals(10, empty.rows.size());
        assertEquals("X Start", ((String[]) empty.rows.get(9))[1]);
        assertEquals(0, empty.extraLines.size());

        // Four records give three step lines: the two-field record is not kept as one, the loop's
        // non-numeric coordinates are accepted, and the tabbed Tap comes back with its empty
        // seventh field as N.
        writeRaw("Tap,1,2,0.5,0,0,,0", "note,short", "Loop,x,y,z,0,0,,0,0,0,0,1,,Loop,2", "\tTap,3,4,1.0,0,0,,0");
        MacroCsvManager macro = new MacroCsvManager(MACRO);
        assertTrue(macro.isOk());
        assertEquals(11, macro.rows.size());
        assertEquals(3, macro.extraLines.size());
        assertEquals("\tTap,3,4,1.0,0,0,N,0", macro.extraLines.get(2));

        // The last field of Swipe is not a number, so the file is not ok; the error line is
        // 1-based, ten header lines plus two records making 12.
        writeRaw("Tap,1,2,0.5,0,0,,0", "Swipe,1,2,0.5,0,0,,1,5,6,bad");
        MacroCsvManager bad = new MacroCsvManager(MACRO);
        assertFalse(bad.isOk());
        assertEquals(12, bad.getErrorLine());
        // A loop with a non-numeric repeat count is refused, unlike the loop coordinates above.
        writeRaw("Loop,0,0,0,0,0,,0,0,0,0,1,,Loop,many");
        assertFalse(new MacroCsvManager(MACRO).isOk());
    }

    @Test
    public void macroStepReadsAndWritesItsRow() {
        MacroStep step = new MacroStep(MACRO);
        // The row's end fields are 0 and come back as the start point 10,20, both in the fields
        // and in toString.
        step.fromRow("Press,10,20,1.5,3,0,,2,0,0,700,3,pic.png,,0".split(","));
        assertEquals(10, step.endX);
        assertEquals(20, step.endY);
        assertEquals(700, step.duration);
        assertTrue(step.isEnabled && step.isImage);
        assertFalse(step.imageExists);
        assertEquals("pic.png", step.imageName);
        assertEquals("Press,10,20,1.5,3,0,,2,10,20,700,3,pic.png,,0", step.toString());

        // The twelfth field sets two flags: 3 gives enabled and image, 2 image only, 0 enabled
        // only, and a disabled non-image step writes a value that reads back as neither.
        step.fromRow("Wait,1,1,1,0,0,,0,0,0,0,2,,,0".split(","));
        assertTrue(step.isImage && !step.isEnabled);
        step.fromRow("Tap,1,1,1,0,0,,0,0,0,0,0,,,0".split(","));
        assertTrue(step.isEnabled && !step.isImage);
        step.isEnabled = false;
        step.fromRow(step.toRow());
        assertFalse(step.isEnabled || step.isImage);
        // A Loop row keeps its count in the last field, marks hasImportFile and reads startX as 1
        // whatever the row holds.
        step.fromRow("Loop,9,9,9,0,0,,0,0,0,0,1,,Loop,4".split(","));
        assertTrue(step.hasImportFile);
        assertEquals(4, step.repeatCount);
        assertEquals(1, step.startX);
    }

    @Test
    public void loopsRepeatByTheirCountsAndPlayEnds() throws Exception {
        MacroCsvManager macro = new MacroCsvManager(MACRO);
        // L repeats a and b twice, c runs once, then M repeats d three times: ababcddd.
        for (String line : new String[]{loop("L", 2), "\t" + step("a", 0, 0, 0, "", 1), "\t" + step("b", 0, 0, 0, "", 1),
                step("c", 0, 0, 0, "", 1), loop("M", 3), "\t" + step("d", 0, 0, 0, "", 1)})
            macro.insertLine(-1, line);
        PlayLoopManager walker = new PlayLoopManager();
        walker.loadMacro(macro);
        StringBuilder played = new StringBuilder();
        for (Node node = walker.getFirstNode(); node != null; node = walker.nextNode(node))
            played.append(node.getAction().title.trim());
        assertEquals("ababcddd", played.toString());
        // clearNodes(null) empties the walker, so there is no first node.
        walker.clearNodes(null);
        assertNull(walker.getFirstNode());
    }

    @Test
    public void coordinatesScaleRotateAndFlip() {
        // Screen is 1.5 times raw on both axes, so raw 360,640 becomes 540,960; going back to raw
        // truncates, so 541/1.5 = 360.67 gives 360.
        AppSettings.rawWidth = 720;
        AppSettings.rawHeight = 1280;
        AppSettings.screenWidth = 1080;
        AppSettings.screenHeight = 1920;
        assertEquals("[540, 960, 1080, 0]", Arrays.toString(AppSettings.scaleToScreen(new int[]{360, 640, 720, 0})));
        assertEquals("[360, 640, 720, 0]", Arrays.toString(AppSettings.scaleToRaw(new int[]{541, 961, 1080, 0})));
        // Rotation 1 maps x,y to y,1080-x, so 100,200 becomes 200,980; rotation 3 maps to
        // 1920-y,x, giving 1720,100; rotation 2 changes nothing.
        assertEquals("[200, 980, 400, 780]", Arrays.toString(AppSettings.rotateCoords(new int[]{100, 200, 300, 400}, 1)));
        assertEquals("[1720, 100, 1520, 300]", Arrays.toString(AppSettings.rotateCoords(new int[]{100, 200, 300, 400}, 3)));
        assertEquals("[100, 200, 300, 400]", Arrays.toString(AppSettings.rotateCoords(new int[]{100, 200, 300, 400}, 2)));
        // Flipping from 1 to 3 mirrors both axes, taking 100,200 to 980,1720; from 0 to 1 nothing
        // changes.
        assertEquals("[980, 1720, 780, 1520]", Arrays.toString(AppSettings.flipCoords(new int[]{100, 200, 300, 400}, 1, 3)));
        assertEquals("[100, 200, 300, 400]", Arrays.toString(AppSettings.flipCoords(new int[]{100, 200, 300, 400}, 0, 1)));
    }

    @Test
    public void imageMatchingComparesCropsOfTheRawScreen() throws Exception {
        ImageProcessor processor = new ImageProcessor();
        byte[] red = screen(40, 30, 0xFF0000);
        // Each crop is 16 by 16 around the point given; red against red differs by 0, red against
        // blue by more than 0.5.
        Bitmap a = processor.decodeBuffer(ByteBuffer.wrap(red), 20, 15, 16, 16);
        Bitmap b = processor.decodeBuffer(ByteBuffer.wrap(red), 20, 15, 16, 16);
        Bitmap blue = processor.decodeBuffer(ByteBuffer.wrap(screen(40, 30, 0x0000FF)), 20, 15, 16, 16);
        assertEquals(0.0, processor.computeDifference(a, b), 0.0);
        assertTrue(processor.computeDifference(a, blue) > 0.5);
        // Bitmaps of different sizes give 1000.
        assertEquals(1000.0, processor.computeDifference(a, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), 0.0);
        // A crop around 0,0 hangs off the top-left edge: pixels outside the screen stay 0 and the
        // screen's own corner sits at 8,8.
        Bitmap corner = processor.decodeBuffer(ByteBuffer.wrap(red), 0, 0, 16, 16);
        assertEquals(0, corner.getPixel(2, 2));
        assertEquals(0xFFFF0000, corner.getPixel(8, 8));
        assertEquals(0xFFFF0000, corner.getPixel(12, 12));

        File raw = new File(RuntimeEnvironment.getApplication().getFilesDir(), "screen.raw");
        Files.write(raw.toPath(), red);
        // Counting entries in /proc/self/fd before and after 40 conversions checks that each
        // conversion closes what it opens; growth must stay under 10.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            processor.convertRawToPng(raw.getPath());
            processor.convertRawRegionToPng(raw.getPath(), 20, 15, 16, 16, 0);
        }
        assertTrue(new File("/proc/self/fd").list().length - open < 10);
    }

    @Test
    public void touchscreenIsFoundInTheGeteventListing() throws Exception {
        // Only the touchscreen lists ABS codes 0035 and 0036, the multitouch X and Y positions,
        // whose max values become maxX and maxY.
        String listing = "add device 1: /dev/input/event1\n  name:     \"gpio-keys\"\n  events:\n    KEY (0001): 0072\n"
                + "add device 2: /dev/input/event4\n  name:     \"sec_touchscreen\"\n  events:\n"
                + "    ABS (0003): 0035  : value 0, min 0, max 1439, fuzz 0\n                0036  : value 0, min 0, max 3199, fuzz 0\n"
                + "                003a  : value 135, min 0, max 255, fuzz 0\n";
        TouchDeviceParser parser = new TouchDeviceParser();
        assertEquals(1, parser.parseDevices(new BufferedReader(new StringReader(listing)), null));
        TouchDevice device = parser.findTouchDevice();
        assertEquals("/dev/input/event4", device.devicePath);
        assertEquals(1439, device.maxX);
        assertEquals(3199, device.maxY);

        // A pen with the same axes does not change the choice; renaming the touchscreen to stylus,
        // with nothing else changed, leaves no device chosen.
        String two = listing + "add device 3: /dev/input/event5\n  name:     \"pen\"\n  events:\n"
                + "    ABS (0003): 0035  : value 0, min 0, max 10, fuzz 0\n                0036  : value 0, min 0, max 10, fuzz 0\n";
        parser.parseDevices(new BufferedReader(new StringReader(two)), null);
        assertEquals("/dev/input/event4", parser.findTouchDevice().devicePath);
        parser.parseDevices(new BufferedReader(new StringReader(two.replace("sec_touchscreen", "stylus"))), null);
        assertNull(parser.findTouchDevice());
    }

    @Test
    public void rangeFilterRefusesOutOfRangeAndNonNumbers() {
        int[] reported = new int[1];
        // Bounds given high first still act as 1 to 20: typing 5 after 1 makes 15, which passes,
        // and typing 0 after 3 makes 30, which is refused and reported to the listener.
        RangeInputFilter filter = new RangeInputFilter(20, 1);
        filter.setListener((min, max, val) -> reported[0] = val);
        assertNull(filter.filter("5", 0, 1, new SpannedString("1"), 1, 1));
        assertEquals("", filter.filter("0", 0, 1, new SpannedString("3"), 1, 1));
        assertEquals(30, reported[0]);
        // A minus sign is refused without reaching the listener, so 30 stays.
        assertEquals("", filter.filter("-", 0, 1, new SpannedString(""), 0, 0));
        assertEquals(30, reported[0]);
        // A lone 5 passes even though the minimum is 10.
        assertNull(new RangeInputFilter(10, 100).filter("5", 0, 1, new SpannedString(""), 0, 0));
    }

    @Test
    public void failedCopyReachesTheCallerAndToolboxCheckKeepsTheSuCommand() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "copy");
        dir.mkdirs();
        Files.write(new File(dir, "a.txt").toPath(), "a".getBytes());
        File notADir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plain");
        Files.write(notADir.toPath(), "x".getBytes());
        // Copying a directory onto a plain file throws IOException to the caller.
        assertThrows(IOException.class, () -> FileUtils.copyRecursive(dir.getPath(), notADir.getPath(), true));

        // A preset suCommand survives isToolboxAvailable; it is reset to null afterwards so later
        // tests see it unset.
        Shell.suCommand = "su-kept";
        Shell.isToolboxAvailable();
        assertEquals("su-kept", Shell.suCommand);
        Shell.suCommand = null;
    }

    @Test
    public void handlerIgnoresLateCapturesAndReportsFailedOnes() throws Exception {
        new MacroCsvManager(MACRO).save();
        TouchMacroService service = Robolectric.buildService(TouchMacroService.class).create().get();
        service.settings = new app.macro.PlaySettings(service);
        // Settings are assigned and the floating window shown so the handler has both, and the
        // last check can read the info view.
        service.toggleFloatingWindow(service, true);
        // Message 8 with arg1 1 while recordState is 0 is ignored; with recordState 2 and arg1 0
        // it drops the state to 1 and toasts Screenshot Fail.
        Message late = service.handler.obtainMessage(8);
        late.arg1 = 1;
        service.handler.handleMessage(late);
        assertEquals(0, service.recordState);

        service.recordState = 2;
        service.handler.handleMessage(service.handler.obtainMessage(8));
        assertEquals(1, service.recordState);
        assertEquals("Screenshot Fail", ShadowToast.getTextOfLatestToast());

        // With one step loaded and playing set, message 2 with arg1 200 is handled; after 600 ms
        // of looper time, playing has stopped and the info view reads stopped: PlayErr.
        service.playing = true;
        service.treeWalker.loadMacro(new MacroCsvManager(MACRO) {{ insertLine(-1, step("a", 0, 0, 0, "", 1)); }});
        Message first = service.handler.obtainMessage(2);
        first.arg1 = 200;
        service.handler.handleMessage(first);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertFalse(service.playing);
        assertEquals(service.getString(R.string.stopped) + ": PlayErr", TouchMacroService.floatingWindow.infoView.getText().toString());
    }

    @Test
    public void nativeCommandsEndAtTheirTimeoutOrCheckText() {
        ServiceJNI jni = ServiceJNI.getInstance();
        long start = System.currentTimeMillis();
        // exec2 returns as soon as the output holds ready, and exec stops at its 300 ms timeout,
        // so neither waits for sleep 5 and both finish within 2 s.
        assertEquals("ready\n", jni.exec2("echo ready; sleep 5; echo late", 4000, "ready"));
        assertEquals("a\n", jni.exec("echo a; sleep 5", 300));
        assertTrue(System.currentTimeMillis() - start < 2000);
        // Standard error comes back with the output.
        assertEquals("err\n", jni.exec("echo err >&2", 1000));
        // A screencap to /nonexistent returns 0, and no raw image is left to read.
        assertEquals(0, jni.screencap("/nonexistent", "", 0));
        assertNull(jni.getScreencapRawImage2());
    }
}
