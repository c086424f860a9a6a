/*
 * Thread started by its own constructor that copies each line of a process stream into a
 * synchronized StringBuffer until end of stream, and getOutput returns whatever is there at that
 * moment. An IOException ends reading and keeps the text read before it.
 */
package app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class StreamReader extends Thread {
	private InputStream input;
	private StringBuffer buffer;

	public StreamReader(InputStream stream) {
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
					new InputStreamReader(this.input));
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
