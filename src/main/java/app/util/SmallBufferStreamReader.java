/*
 * Thread that starts itself in its constructor and drains a process stream line by line into a
 * StringBuffer, which getOutput copies at any moment. It reads through a 10-character buffer, and
 * text read so far is available while the thread still runs, which is what runAsRootAsync returns
 * after its fixed sleep.
 */
package app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class SmallBufferStreamReader extends Thread {
	private InputStream input;
	private StringBuffer buffer;

	public SmallBufferStreamReader(InputStream stream) {
		this.input = stream;
		this.buffer = new StringBuffer();

		start();
	}

	public String getOutput() {
		return this.buffer.toString();
	}

	public void run() {
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(this.input), 10);
			String str = reader.readLine();
			// lines are joined with the separator, none after the last one
			while (str != null) {
				this.buffer.append(str);
				str = reader.readLine();
				if (str != null)
					this.buffer.append(Shell.lineSeparator);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
