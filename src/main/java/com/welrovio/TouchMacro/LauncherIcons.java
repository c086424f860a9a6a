/*
 * Two fixed integer constants named for the app's launcher icons.
 */
package com.welrovio.TouchMacro;

public final class LauncherIcons {
    public static final int ic_launcher = 2131623936;
    public static final int ic_launcher_round = 2131623937;
}
