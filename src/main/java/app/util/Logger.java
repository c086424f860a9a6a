/*
 * Log calls go to logcat and to one shared file stream, each gated by a bit in
 * AppSettings.logFlags. Every public level method writes to logcat under a "TouchMacro-" tag
 * prefix, then passes the message to writeLogLine for the file. File lines are written only
 * between openLogFile, which creates the stream, and closeLogFile, which closes it; outside that
 * window they are dropped.
 */
package app.util;

import android.util.Log;

import app.macro.AppSettings;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each message to logcat when the LOG_CONSOLE bit of AppSettings.logFlags is set, and to a
 * timestamped file when the LOG_FILE bit is set.
 */
public class Logger {
	/**
	 * Bits combined in AppSettings.logFlags: 0x3 enables both file and console, and 0x0 disables
	 * both.
	 */
	static final int LOG_NONE = 0x0;
	static final int LOG_FILE = 0x1;
	public static final int LOG_CONSOLE = 0x2;
	/**
	 * Null until openLogFile succeeds and again after closeLogFile; writeLogLine drops lines while
	 * it is null.
	 */
	static FileOutputStream logFile;
	static int counter;

	static void closeLogFile() {
		if ((AppSettings.logFlags & LOG_FILE) == 0)
			return;
		if (logFile != null) {
			try {
				logFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Cleared so the next openLogFile starts a new timestamped file.
			logFile = null;
		}
	}

	public static void debugLog(final String tag, final String message) {
		if ((AppSettings.logFlags & LOG_CONSOLE) > 0)
			Log.d("TouchMacro-" + tag, message);
		writeDebug(tag, message);
	}

	public static void errorLogWithException(final String tag,
			final String message, final Exception e) {
		if ((AppSettings.logFlags & LOG_CONSOLE) > 0)
			Log.e("TouchMacro-" + tag, message + e.toString());
		writeError(tag, message);
	}

	static void writeLogLine(String logLevel, String tag, String message) {
		// A file line holds the time to the second, the level letter, the tag and the message,
		// separated by four spaces and ended with CRLF.
		String str = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.KOREA)
				.format(new Date());
		if ((AppSettings.logFlags & LOG_FILE) > 0) {
			if (logFile == null)
				return;
			try {
				logFile.write(str.getBytes());
				logFile.write("    ".getBytes());
				logFile.write(logLevel.getBytes());
				logFile.write("    ".getBytes());
				logFile.write(tag.getBytes());
				logFile.write("    ".getBytes());
				logFile.write(message.getBytes());
				logFile.write("\r\n".getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static void openLogFile() {
		if ((AppSettings.logFlags & LOG_FILE) == 0) {
			// This goes to logcat only, because the file bit is clear.
			Logger.infoLog("log", "Logging file is disabled");
			return;
		}
		if (logFile == null) {
			String str = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss",
					Locale.KOREA).format(new Date());
			try {
				// If this fails, logFile stays null and file lines are dropped.
				logFile = new FileOutputStream("mnt/sdcard/log_" + str + ".txt");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static void errorLog(final String tag, final String message) {
		if ((AppSettings.logFlags & LOG_CONSOLE) > 0)
			Log.e("TouchMacro-" + tag, message);
		writeError(tag, message);
	}

	static void writeDebug(String tag, String message) {
		writeLogLine("d", tag, message);
	}

	static void writeError(String tag, String message) {
		writeLogLine("e", tag, message);
	}

	static void writeInfo(String tag, String message) {
		writeLogLine("i", tag, message);
	}

	static void writeWarn(String tag, String message) {
		writeLogLine("w", tag, message);
	}

	public static void infoLog(final String tag, final String message) {
		if ((AppSettings.logFlags & LOG_CONSOLE) > 0)
			Log.i("TouchMacro-" + tag, message);
		writeInfo(tag, message);
	}

	public static void verboseLog(final String tag, final String message) {
		if ((AppSettings.logFlags & LOG_CONSOLE) > 0)
			Log.v("TouchMacro-" + tag, message);
		writeLogLine("v", tag, message);
	}

	public static void warnLog(final String tag, final String message) {
		if ((AppSettings.logFlags & LOG_CONSOLE) > 0)
			Log.w("TouchMacro-" + tag, message);
		writeWarn(tag, message);
	}
}
