/*
 * Callback that RangeInputFilter calls with its bounds and a rejected value.
 */
package app.util;

public interface OutOfRangeListener {
    public void onOutOfRange(int min, int max, int val);
}
