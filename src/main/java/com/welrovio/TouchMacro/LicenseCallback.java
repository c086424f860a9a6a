package com.welrovio.TouchMacro;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

/**
 * Keeps the answer of the last licence check for LicenseResultRunnable.
 */
class LicenseCallback implements LicenseCheckerCallback {
    int responseCode;
    boolean notLicensed;
    boolean allowed;

    @Override
    public void allow(int reason) {
        responseCode = reason;
        notLicensed = false;
        allowed = true;
    }

    @Override
    public void dontAllow(int reason) {
        responseCode = reason;
        notLicensed = reason == Policy.NOT_LICENSED;
        allowed = false;
    }
}
