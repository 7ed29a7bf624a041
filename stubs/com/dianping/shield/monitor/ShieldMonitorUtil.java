/*
 * Stand-in for the Shield page framework's monitor key helper: a monitor record's key made of its
 * parts (page or business, then the step's name), joined with dots.
 */
package com.dianping.shield.monitor;

public final class ShieldMonitorUtil {
    private ShieldMonitorUtil() {
    }

    public static String buildKey(String... parts) {
        return String.join(".", parts);
    }
}
