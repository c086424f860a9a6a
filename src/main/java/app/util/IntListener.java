/*
 * Callback for a press and a release, each carrying an int value.
 */
package app.util;

interface IntListener {
	void onPressed(int value);
	void onReleased(int value);
}
