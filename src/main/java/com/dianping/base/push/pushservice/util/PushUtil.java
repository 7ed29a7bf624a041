/*
 * Gives the push code one time source, taken from SntpClock, which PushMessageBuilder uses to
 * stamp each record.
 */
package com.dianping.base.push.pushservice.util;

import android.content.Context;

import com.meituan.android.time.SntpClock;

/**
 * Push helpers.
 */
public class PushUtil {

    private PushUtil() {
    }

    /** The server's time in ms, against which a message's "expired" is checked. */
    public static long getServerTime(Context context) {
        return SntpClock.currentTimeMillis();
    }
}
