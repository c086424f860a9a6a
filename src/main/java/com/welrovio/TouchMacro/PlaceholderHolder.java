package com.welrovio.TouchMacro;

/**
 * Declares no members. Its only constructor is the implicit public no-argument one.
 */
public final class PlaceholderHolder {
}
