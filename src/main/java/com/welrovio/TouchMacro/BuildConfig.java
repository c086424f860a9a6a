package com.welrovio.TouchMacro;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.welrovio.TouchMacro";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 98;
    public static final String VERSION_NAME = "9.8";
    public static final boolean DEBUG = false;
}
