/*
 * Checked exception that Shell throws when starting a process or talking to it fails.
 */
package app.util;

public class ShellException extends Exception {
    private static final long serialVersionUID = 4820332926695755116L;

    public ShellException() {
    }

    public ShellException(String message) {
        super(message);
    }
}
