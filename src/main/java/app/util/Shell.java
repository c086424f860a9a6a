/*
 * Runs commands through sh or a su binary and captures what they print. The batch runners start a
 * process, attach a reader thread to its stdout or stderr, write each command and then "exit" to
 * its stdin, and close it. Root paths go through isRooted, which on first use calls findSuPath;
 * findSuPath tests each SuCommand by running id with checkRoot and leaves the working binary in
 * the static suCommand for later calls. The ps-based lookups supply the process ids that the kill
 * helpers use.
 */
package app.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Shell {



	static String logTag = "Shell";

	public static String suCommand;
	/**
	 * Chooses the stream that startReader wraps for runSuCommands and execSh; setOutputMode
	 * changes it.
	 */
	private static OutputMode outputMode = OutputMode.STDOUT;
	public static final String lineSeparator = System.getProperty("line.separator");
	public static final String exitCommand = "exit" + lineSeparator;

	/**
	 * NONE gives null, so execSh and runSuCommands then fail at getOutput and throw
	 * ShellException.
	 */
	private static StreamReader startReader(Process process) {
		switch (outputMode) {
		case NONE:
			return null;
		case STDOUT:
			return new StreamReader(process.getInputStream());
		case STDERR:
			return new StreamReader(process.getErrorStream());
		default:
			break;
		}
		return null;
	}




	static String execShell(final String command) throws ShellException {
		return execSh(command);
	}




	/**
	 * Runs all commands in one su session, in order, and blocks until the process exits.
	 */
	private static String runSuCommands(final String[] commands) {
	try {
		Process process = Runtime.getRuntime().exec(suCommand);
		StreamReader reader = startReader(process);
		final DataOutputStream stream = new DataOutputStream(process
				.getOutputStream());
		for (int i = 0; i < commands.length; i++) {
			Logger.infoLog(logTag, "suExec():" + suCommand + " cmd:" + commands[i]);
			stream.writeBytes(commands[i] + lineSeparator);
			stream.flush();
		}
		Logger.infoLog(logTag, "exit cmd");
		stream.writeBytes(exitCommand);
		stream.flush();

		// Closing stdin gives the shell end of input, so it stops even if it did not act on exit.
		stream.close();
		Logger.infoLog(logTag, "Waiting...");
			process.waitFor();
		Logger.infoLog(logTag, "cmd done");
		return reader.getOutput();
	} catch (final Exception e) {
		// sneakyThrow lets the checked ShellException leave this method, which declares none, and
		// reach runAsRoot and its callers.
		throw sneakyThrow(new ShellException());
	}

	}


/**
 * Same flow through plain sh, with the reader picked by mode (NONE reads stdout) and a 100 ms
 * pause before each command.
 */
private static String runShAsync(final String[] commands , final OutputMode mode) throws ShellException {
	Logger.infoLog(logTag, "sudoAsync :start");
try {
	Process process = Runtime.getRuntime().exec("sh");
	SmallBufferStreamReader reader;
	switch (mode) {
	case NONE:
	default:
		reader = new SmallBufferStreamReader(process.getInputStream());
		break;
	case STDOUT:
		reader = new SmallBufferStreamReader(process.getInputStream());
		break;
	case STDERR:
		reader = new SmallBufferStreamReader(process.getErrorStream());
		break;
	}
	final DataOutputStream stream = new DataOutputStream(process
			.getOutputStream());
	for (int i = 0; i < commands.length; i++) {
		Logger.infoLog(logTag, "Exec():" + commands[i]);
		Thread.sleep(100);
		stream.writeBytes(commands[i] + lineSeparator);
		stream.flush();
	}
	Logger.infoLog(logTag, "exit cmd");
	stream.writeBytes(exitCommand);
	stream.flush();

	stream.close();
	Logger.infoLog(logTag, "Waiting...");
		process.waitFor();
	
	Logger.infoLog(logTag, "cmd done");
	return reader.getOutput();
} catch (final Exception e) {
	Logger.errorLog("TouchMacro", "Shell err=" + e.toString());

	throw new ShellException();
}

	}

	/**
	 * Splits the output of "ps <name>" on whitespace and keeps lines with nine or more columns
	 * whose ninth column contains the name; column two is the PID and column three the parent PID.
	 * Matching is by substring, so "app" also matches "app.x". For example, the fields "u0_a5 4321
	 * 1200 ... app.x" add 4321 when myPpid is 1200; with myPpid 0 any match is added, and a
	 * negative myPpid adds none.
	 */
	public synchronized static List getRunningProcesses(final String processname, final int myPpid) throws ShellException {
		final List<Integer> pids = new ArrayList<Integer>();
		final String ppid = "" + myPpid;
		Logger.infoLog(logTag, "getRunningProcess:start proc= " + processname
				+ " ppid=" + myPpid);
		final String[] procline = execShell("ps " + processname).split("\\n+");

		for (int i = 0; i < procline.length; i++) {
			final String[] fields = procline[i].split("\\s+");
			if ((fields.length >= 9) && (fields[8] != null)
					&& (fields[8].contains(processname))) {
				Logger.infoLog(logTag, fields[1] + "-"
						+ fields[8] + " is running");
				if ((myPpid > 0) && (fields[2].equals(ppid))) {
					pids.add(Integer.parseInt(fields[1]));
				} else if (myPpid == 0) {
					pids.add(Integer.parseInt(fields[1]));
				}
			}
		}
		Logger.infoLog(logTag, "getRunningProcess:end");
		return pids;
	}

	public synchronized static void setOutputMode(final OutputMode mode) {
		Logger.infoLog(logTag, "setOutptStream:START");
		outputMode = mode;
	}

	/**
	 * Copies in 1 KiB chunks, then marks the copy readable and executable for its owner.
	 */
	public static void copyFile(final File inFile, final File outFile)
			throws IOException {
		final InputStream inputStream = new FileInputStream(inFile);
		final OutputStream outputStream = new FileOutputStream(outFile);
		final byte[] buffer = new byte[1024];
		int length;
		while ((length = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, length);
		}
		inputStream.close();
		outputStream.close();
		outFile.setExecutable(true);
		outFile.setReadable(true);
	}

	/**
	 * Same probe as findSuPath, but when no candidate works suCommand keeps the last one tried
	 * instead of null.
	 */
	public static boolean findSuBinary() {
		for (final SuCommand item : SuCommand.values()) {
			suCommand = item.getValue();

				if (checkRoot())
					return true;
		}
		return false;
	}

	public static String execCommand(final String command) throws ShellException {
		return execDirect(command);
	}

	/**
	 * Returns null when no su binary passes the probe; otherwise returns the output of the whole
	 * batch.
	 */
	public synchronized static String runAsRoot(final String[] commands) {
			Logger.infoLog(logTag, "sudo :start");
			if (isRooted())
				return runSuCommands(commands);
			else {
				Logger.infoLog(logTag, "Not Rooted shell cmd =" + commands);
				return null;
			}
		}


	/**
	 * Does not wait for the process: after writing exit it sleeps 1 s and returns what the reader
	 * holds by then, with 100 ms between commands.
	 */
	public static String runAsRootAsync(final String[] commands,
			final OutputMode mode)
			throws ShellException {
		Logger.infoLog(logTag, "sudoAsync :start");
		if (isRooted()) {
			try {
				Process process = Runtime.getRuntime().exec(suCommand);
				SmallBufferStreamReader reader;
				switch (mode) {
				case NONE:
				default:
					reader = new SmallBufferStreamReader(
							process.getInputStream());
					break;
				case STDOUT:
					reader = new SmallBufferStreamReader(
							process.getInputStream());
					break;
				case STDERR:
					reader = new SmallBufferStreamReader(
							process.getErrorStream());
					break;
				}

				final DataOutputStream stream = new DataOutputStream(process
						.getOutputStream());
				for (int i = 0; i < commands.length; i++) {
					Logger.infoLog(logTag, "suExec():" + suCommand + " cmd:"
							+ commands[i]);
					stream.writeBytes(commands[i] + lineSeparator);
					stream.flush();
					Thread.sleep(100);
				}
				Logger.infoLog(logTag, "exit cmd");
				stream.writeBytes(exitCommand);
				stream.flush();

				stream.close();
				Logger.infoLog(logTag, "Waiting...");
				Thread.sleep(1000);
				Logger.infoLog(logTag, "cmd done");
				return reader.getOutput();
			} catch (final Exception e) {
				throw new ShellException();
			}
		} else {
			Logger.infoLog(logTag, "Not Rooted shell cmd =" + commands);
			Logger.infoLog(logTag, "sudoAsync :done");
			return null;
		}
	}

	/**
	 * Kills only processes whose parent PID equals mypid, or every match when mypid is 0; each
	 * process gets its own root kill.
	 */
	public synchronized static void killProcess(final String processname,
			final int mypid)
			throws ShellException {
		int i = 0;
		Logger.infoLog(logTag, "KillProcess:start mypid=" + mypid);
		final List pids = getRunningProcesses(processname, mypid);

		while (i < pids.size()) {
			runAsRoot(new String[] { "kill " + pids.get(i) });
			i++;
		}
		Logger.infoLog(logTag, "KillPrecess:end");
	}

	/**
	 * True when a ToolboxCommand prints output starting with "Toolbox"; the output is read through
	 * execShell, so the result depends on outputMode.
	 */
	public static boolean isToolboxAvailable() throws ShellException {
		for (final ToolboxCommand item : ToolboxCommand.values()) {
			final String result = execShell(item.getValue());
			Logger.infoLog(logTag, "Get Result :" + result);
			if (result.startsWith("Toolbox")) {
				return true;
			}
		}
		return false;
	}



	/**
	 * Uses the same column parsing as getRunningProcesses; each later matching line overwrites
	 * PID, so the last match wins, and 0 means no match.
	 */
	public synchronized static int getPid(final String processname)
			throws ShellException {
			final String[] line = execShell("ps "
					+ processname)
					.split("\\n+");
			int PID = 0;

			for (int m = 0; m < line.length; m++) {
				final String[] segs = line[m].split("\\s+");
				if ((segs.length >= 9) && (segs[8] != null)
						&& (segs[8].contains(processname))) {
					PID = Integer.parseInt(segs[1]);
				}
			}
			return PID;

	}

	/**
	 * Runs each IdCommand as root and accepts only output like "uid=0(root) gid=0(root)";
	 * "uid=2000(shell) ..." gives group "2000" and fails. The reader drops the trailing separator,
	 * so one-line output can match the whole pattern.
	 */
	private static boolean checkRoot() {
		Logger.infoLog(logTag, "isRootUid");
		for (final IdCommand item : IdCommand.values()) {
			try {
				final String str = runAsRoot(new String[] { item
						.getValue() });

				if ((str != null) && (str.length() > 0)) {
					final Matcher matcher = Pattern
							.compile("^uid=(\\d+).*?").matcher(str);
					Logger.infoLog(logTag, "Root check =" + str);
					if ((matcher.matches()) && ("0".equals(matcher.group(1)))) {
						Logger.infoLog(logTag, "rooted");
						return true;
					}
				}
			} catch (final Exception e) {
				// runAsRoot passes a ShellException on without declaring it
				if (!(e instanceof ShellException))
					throw e;
				e.printStackTrace();
			}
		}
		Logger.infoLog(logTag, "Not rooted");
		return false;
	}

	/**
	 * suCommand must hold each candidate before checkRoot runs, because runAsRoot executes it and
	 * isRooted stops probing once suCommand is non-null; resetting it to null makes isRooted
	 * report false and probe again on the next call.
	 */
	private static void findSuPath() {
		for (final SuCommand item : SuCommand.values()) {
			suCommand = item.getValue();
			if (checkRoot())
				return;
		}
		suCommand = null;
	}

	public synchronized static void killProcessByName(final String processname)
			throws ShellException {
		Logger.infoLog(logTag, "KillProcess:start");
		final List pids = getRunningProcesses(processname, 0);

		for (int i = 0; i < pids.size(); i++) {
			runAsRoot(new String[] { "kill " + pids.get(i) });
		}
		Logger.infoLog(logTag, "KillPrecess:end");
	}

	/**
	 * Runs one command through sh; after the process exits, the 100 ms pause gives the reader
	 * thread time to append the last lines.
	 */
	private static String execSh(final String command)
			throws ShellException {
		try {
			Process process = Runtime.getRuntime().exec("sh");
			StreamReader reader = startReader(process);
			DataOutputStream stream = new DataOutputStream(process
					.getOutputStream());
			stream.writeBytes(command + lineSeparator);
			stream.flush();
			stream.writeBytes(exitCommand);
			stream.flush();
			stream.close();
			process.waitFor();
			Thread.sleep(100);
			return reader.getOutput();
		} catch (final Exception e) {
			throw new ShellException();

		}

	}

	/**
	 * Probes only while suCommand is null, so a value from setSuCommand or an earlier probe is
	 * used without checking.
	 */
	public synchronized static boolean isRooted() {
		Logger.infoLog(logTag, "su:start");
		if (suCommand == null)
			findSuPath();
		Logger.infoLog(logTag, "su:end");
		return suCommand != null;
	}

	/**
	 * Runtime.exec splits the string on whitespace and runs it without a shell, so pipes and
	 * redirects are not interpreted; returns "Success" once the process starts, without waiting
	 * for it.
	 */
	private static String execDirect(final String command) throws ShellException {
		try {
			final Process process = Runtime.getRuntime().exec(command);
			startReader(process);
		} catch (final Exception e) {
			throw new ShellException();
		}
		return "Success";
	}

	public synchronized static void setSuCommand(final String executable) {
		Shell.suCommand = executable;
	}

	/**
	 * Writes one command to su without exit and without closing stdin, then returns at once, so
	 * the su process stays alive running the command.
	 */
	private static String writeSuCommand(final String command) throws ShellException {
		try {
			final Process process = Runtime.getRuntime().exec(suCommand);
			final DataOutputStream outputStream = new DataOutputStream(process
					.getOutputStream());
			Logger.infoLog(logTag, "suRunProc cmd:" + command);
			outputStream.writeBytes(command + lineSeparator);
			outputStream.flush();
			Logger.infoLog(logTag, "suRunProc end");
		} catch (final Exception e) {
			throw new ShellException();
		}
		return "Success";
	}

	public synchronized static String runProcessAsRoot(final String command)
			throws ShellException {
		Logger.infoLog(logTag, "sudoRunProcess :start");
		if (isRooted()) {
			return writeSuCommand(command);
		} else {
			Logger.infoLog(logTag, "Not Rooted shell cmd =" + command);
			return null;
		}
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The unchecked cast is erased, so the original Throwable is thrown while the compiler
		// sees only T, inferred as RuntimeException.
		throw (T) thrown;
	}
}
