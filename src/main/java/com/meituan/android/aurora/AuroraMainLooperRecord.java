/*
 * Plain mutable record with public fields: a string key, an int count, and two long time values
 * that start at zero.
 */
package com.meituan.android.aurora;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
@SuppressWarnings("unused")
public class AuroraMainLooperRecord {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressWarnings("unused")
    public String key;

    @SuppressWarnings("unused")
    public int count;

    @SuppressWarnings("unused")
    public long time = 0;

    @SuppressWarnings("unused")
    public long startTime = 0;
}
