package com.google.android.vending.licensing;

/**
 * Stand-in for the store licensing library's callback: the answer of a licence check.
 */
public interface LicenseCheckerCallback {
    void allow(int reason);

    /**
     * Lacks the library's applicationError callback.
     */
    void dontAllow(int reason);
}
