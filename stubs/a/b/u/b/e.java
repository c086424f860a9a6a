package a.b.u.b;

import android.content.Context;

/**
 * Stand-in for the support library's permission check under its shrunk name: 0 when granted,
 * -1 when denied, as the framework answers.
 */
public class e {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
