/*
 * Holds one stateless static helper; the class can't be instantiated.
 */
package com.meituan.android.common.locate.util;

/**
 * Wi-Fi helpers of the location SDK.
 */
public class WifiUtils {

    private WifiUtils() {
    }

    /**
     * The MAC address "aa:bb:cc:dd:ee:ff" (or without colons) as a number; 0 for null or an
     * address that is not 12 hex digits.
     */
    public static long getMac(String macAddress) {
        if (macAddress == null) {
            return 0;
        }
        // Dashes are stripped too, so "AA-BB-CC-DD-EE-FF" parses; hex case doesn't matter.
        String hex = macAddress.replace(":", "").replace("-", "");
        if (hex.length() != 12) {
            return 0;
        }
        try {
            // Twelve hex digits fit in 48 bits, so the result is never negative; a non-hex
            // character ends in the catch.
            return Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
