package com.google.android.exoplayer2.util;

import java.util.Formatter;

/**
 * Stand-in for ExoPlayer 2's Util: the time formatting that the player's controls use.
 */
public final class Util {

    private Util() {
    }

    /** Formats milliseconds as "mm:ss", or "h:mm:ss" from one hour; an unset time is 0. */
    public static String getStringForTime(StringBuilder builder, Formatter formatter, long timeMs) {
        if (timeMs == Long.MIN_VALUE + 1) {
            timeMs = 0;
        }
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        builder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
