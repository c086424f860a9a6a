/*
 * Holds the path, name, location and axis ranges of one input device, together with the parser
 * that created it.
 */
package com.welrovio.TouchMacro;

/**
 * One input device of a getevent listing. The ranges stay -1 until their axis line is parsed.
 */
public class TouchDevice {
    final TouchDeviceParser parser;
    public String devicePath = "";
    public String deviceName = "";
    public String location = "";
    public int minX = -1;
    public int maxX = -1;
    public int minY = -1;
    public int maxY = -1;

    TouchDevice(TouchDeviceParser parser) {
        this.parser = parser;
    }
}
