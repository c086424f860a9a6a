/*
 * Selects which process stream Shell reads back: none, stdout or stderr.
 */
package app.util;

public enum OutputMode {
		NONE, STDOUT, STDERR;
	}
