package com.welrovio.TouchMacro;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.Logger;

/**
 * Builds TouchDevice entries from a text listing. Each device starts with an "add device" line,
 * followed by its property lines.
 */
public class TouchDeviceParser {
    final String prefix = "";
    public List devices;

    public TouchDeviceParser() {
        this.devices = new ArrayList();
    }

    /**
     * The outer call passes null, which clears devices and skips lines up to the first "add
     * device". Each such line starts a nested call that reads that device's lines until the next
     * "add device" (recursing again) or end of input. Devices are therefore added last-first, and
     * recursion depth equals the device count. Returns -1 if input ends before any device,
     * otherwise 1 at the top level.
     */
    public int parseDevices(BufferedReader reader, TouchDevice dev) throws IOException {
        String touchDevicePath = "";
        if (dev == null) {
            this.devices.clear();
        }
        boolean events = false;
        Logger.infoLog(this.prefix, "touch device:");
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            if (line.contains("add device")) {
                String[] fields = line.split(" ");
                // Path is the last space-separated token on the line.
                String path = fields.length > 1 ? fields[fields.length - 1] : touchDevicePath;
                TouchDevice nextDev = new TouchDevice(this);
                nextDev.devicePath = path;
                parseDevices(reader, nextDev);
                this.devices.add(nextDev);
                return 1;
            } else if (dev != null) {
                Logger.debugLog(this.prefix, "Touch device:" + dev.devicePath + "LINE: " + line);
                // These are substring tests, so one line can match several keys. The value kept is
                // the last token, with any quotes left in place.
                if (line.contains("name")) {
                    String[] nameFields = line.split(" ");
                    if (nameFields.length > 1) {
                        dev.deviceName = nameFields[nameFields.length - 1];
                    }
                }
                if (line.contains("location")) {
                    String[] locationFields = line.split(" ");
                    if (locationFields.length > 1) {
                        dev.location = locationFields[locationFields.length - 1];
                    }
                }
                if (line.contains("events")) {
                    Logger.debugLog(this.prefix, "Touch device:" + dev.deviceName + " event start");
                    // Stays set for the rest of this device's lines, because the flag is local to
                    // this call.
                    events = true;
                }
                if (events) {
                    Logger.debugLog(this.prefix, "Touch device:" + dev.deviceName + " event ------------------------");
                }
                if (events) {
                    String[] axisFields = line.split(",");
                    // An axis line needs at least three comma fields. A first field naming axis
                    // 0035 sets the X range, and one naming 0036 sets the Y range; the value that
                    // follows in the same field is not matched.
                    if (axisFields.length >= 3) {
                        if (axisFields[0].contains(" 0035 ")) {
                            for (int i = 0; i < axisFields.length; i++) {
                                String[] tokens = axisFields[i].split(" ");
                                for (int j = 0; j < tokens.length; j++) {
                                    // The number must be the next space-separated token. A "max"
                                    // or "min" token at the end of the line throws
                                    // ArrayIndexOutOfBoundsException, and a non-numeric value
                                    // throws NumberFormatException. Both propagate to the caller.
                                    if (tokens[j].contains("max")) {
                                        Logger.infoLog(this.prefix, "touch device X max:" + tokens[j + 1]);
                                        dev.maxX = Integer.parseInt(tokens[j + 1]);
                                    } else if (tokens[j].contains("min")) {
                                        Logger.infoLog(this.prefix, "touch device X min:" + tokens[j + 1]);
                                        dev.minX = Integer.parseInt(tokens[j + 1]);
                                    }
                                }
                            }
                        } else if (axisFields[0].contains(" 0036 ")) {
                            for (int i = 0; i < axisFields.length; i++) {
                                String[] tokens = axisFields[i].split(" ");
                                for (int j = 0; j < tokens.length; j++) {
                                    if (tokens[j].contains("max")) {
                                        Logger.infoLog(this.prefix, "touch device Y max:" + tokens[j + 1]);
                                        dev.maxY = Integer.parseInt(tokens[j + 1]);
                                    } else if (tokens[j].contains("min")) {
                                        Logger.infoLog(this.prefix, "touch device Y min:" + tokens[j + 1]);
                                        dev.minY = Integer.parseInt(tokens[j + 1]);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A single fully ranged device is returned without a name check. With several, the first whose
     * name matches wins, in list order (last input device first). No candidates, or no name match,
     * gives null.
     */
    public TouchDevice findTouchDevice() {
        // keep only devices whose X and Y ranges were both parsed
        List candidates = new ArrayList();
        for (TouchDevice dev : (List<TouchDevice>) this.devices) {
            if (dev.minX != -1 && dev.minY != -1 && dev.maxX != -1 && dev.maxY != -1) {
                candidates.add(dev);
            }
        }
        if (candidates.size() == 1) {
            return (TouchDevice) candidates.get(0);
        }
        if (candidates.size() > 1) {
            for (TouchDevice dev : (List<TouchDevice>) candidates) {
                if (isTouchDevice(dev.deviceName, dev.location)) {
                    return dev;
                }
            }
        }
        return null;
    }

    /**
     * Names are compared with their quotes, as parsed, and case-sensitively, which is why both
     * touchscreen spellings are listed. loc matters only in the first test, and test order does
     * not change the result.
     */
    boolean isTouchDevice(String devName, String loc) {
        if (devName.equals("\"mtk-tpd\"") && loc.equals("\"synaptics_dsx_i2c/input0\"")) {
            return true;
        }
        if (devName.equals("\"atmel-maxtouch\"")) {
            return true;
        }
        if (devName.equals("\"NVTCapacitiveTouchScreen\"")) {
            return true;
        }
        if (devName.contains("touchpanel")) {
            return true;
        }
        if (devName.contains("hub_synaptics_touch")) {
            return true;
        }
        if (devName.contains("synaptics_dsx")) {
            return true;
        }
        if (devName.contains("sensor00fn11")) {
            return true;
        }
        if (devName.contains("cyttsp5_mt")) {
            return true;
        }
        if (devName.equals("\"ft5x46\"")) {
            return true;
        }
        if (devName.equals("\"Goodix-CTP\"")) {
            return true;
        }
        if (devName.equals("\"fts\"")) {
            return true;
        }
        if (devName.contains("atmel_mxt_540s")) {
            return true;
        }
        if (devName.contains("shtps_rmi")) {
            return true;
        }
        if (devName.contains("HDMI CEC User or Deck Control")) {
            return true;
        }
        if (devName.contains("clearpad")) {
            return true;
        }
        if (devName.contains("sain_touch")) {
            return true;
        }
        if (devName.contains("touchscreen")) {
            return true;
        }
        if (devName.contains("Touchscreen")) {
            return true;
        }
        if (devName.contains("cyttsp")) {
            return true;
        }
        if (devName.contains("touch_")) {
            return true;
        }
        if (devName.contains("_ts_")) {
            return true;
        }
        if (devName.contains("-ts")) {
            return true;
        }
        if (devName.contains("_ts")) {
            return true;
        }
        return false;
    }
}
