/*
 * Limits an Android text field to integers between min and max. The text an edit would produce is
 * parsed, and the edit is rejected, with an optional OutOfRangeListener notified, unless the value
 * is in range or could become so as more digits are typed.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter {
    OutOfRangeListener listener;
    private int min;
    private int max;

    public RangeInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public RangeInputFilter(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    //用boolean方法是判断相应字符的输入是否在设定的范围内
    private boolean isInRange(int a, int b, int c) {
        // The bounds work in either order and both ends are inclusive: isInRange(100, 10, 50) is
        // true.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    public void setListener(OutOfRangeListener l) {
        listener = l;
    }

    /**
     * 重写InputFilter中的filter方法
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The inserted text is appended after the whole existing text, whatever the value of
            // dstart.
            String temp = dest.toString() + source.toString();
            int input = Integer.parseInt(temp);
            if (isInRange(min, max, input)) {
                return null;
            } else if (input > 0 && input < Math.min(min, max) && input * 10L <= Math.max(min, max)) {
                // The first digits of a number that more digits bring into range, such as 5 of
                // 50 when the range is 10 to 100.
                return null;
            } else {
                if (listener != null) {
                    listener.onOutOfRange(min, max, input);
                }
                return "";
            }
        } catch (NumberFormatException e) {
            // Text that does not parse as an int, such as a lone minus sign, is dropped without
            // calling the listener.
            return "";
        }
    }
}
