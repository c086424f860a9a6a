package com.google.android.vending.licensing;

/**
 * Stand-in for the store licensing library's policy codes that the app reads.
 */
public interface Policy {
    /**
     * The library also declares LICENSED, RETRY and policy methods.
     */
    int NOT_LICENSED = 0x0231;
}
