package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the store licence service, which is not served here. It refuses every check with
 * Policy.NOT_LICENSED, whatever the app or its settings say.
 */
public class LicenseChecker {
    public LicenseChecker(Context context) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        // Refuses at once; the real checker queries the store.
        callback.dontAllow(Policy.NOT_LICENSED);
    }
}
