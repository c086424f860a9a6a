/*
 * Checked exception that carries an optional message, built either empty or with text.
 */
package app.error;

public class CsvException extends Exception {

	private static final long serialVersionUID = 1L;

	public  CsvException() {

	}

	public CsvException(String message) {
		super(message);
	}

}
