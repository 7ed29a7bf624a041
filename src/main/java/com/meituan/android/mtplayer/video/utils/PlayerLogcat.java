/*
 * Error logging only; for example, tag "Proxy" logs under "MTPlayer-Proxy" with the throwable's
 * stack.
 */
package com.meituan.android.mtplayer.video.utils;

import android.util.Log;

/**
 * The player's log, under an "MTPlayer-" tag.
 */
public class PlayerLogcat {

    public static void e(String tag, String message, Throwable throwable) {
        Log.e("MTPlayer-" + tag, message, throwable);
    }
}
