package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's compat activity base under its shrunk name (the support
 * library is served only as AARs). The framework Activity does all the work its subclass calls.
 */
public class g0 extends Activity {
}
