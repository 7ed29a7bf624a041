/*
 * Stand-in for the NV network SDK's time helper (com.dianping.nvnetwork.util): called members only.
 */
package com.dianping.nvnetwork.util;

import java.util.Calendar;

public final class TimeUtil {

    private TimeUtil() {
    }

    /** Midnight, local time, of the day that the time falls in. */
    public static long getDayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
