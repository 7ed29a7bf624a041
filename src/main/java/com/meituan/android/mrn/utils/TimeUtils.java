package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.TimeZone;

public class TimeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * 判断一个时间戳是否在今天
     */
    public static boolean isToday(long millis) {
        // A registered patch supplies the result and this body is skipped.
        if (PatchProxy.isSupport(new Object[]{new Long(millis)}, null, changeQuickRedirect, true, "83efebc38707dc1382bb2ae2d74efc08", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(millis)}, null, changeQuickRedirect, true, "83efebc38707dc1382bb2ae2d74efc08");
        }
        return isSameDay(millis, System.currentTimeMillis());
    }

    /**
     * 判断两个时间戳是否是同一天
     */
    public static boolean isSameDay(long millis1, long millis2) {
        if (PatchProxy.isSupport(new Object[]{new Long(millis1), new Long(millis2)}, null, changeQuickRedirect, true, "6b93e32e56e081d66714487026679059", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(millis1), new Long(millis2)}, null, changeQuickRedirect, true, "6b93e32e56e081d66714487026679059");
        }
        // Days are counted from the epoch in the device's local zone, so the boundary is local
        // midnight: each timestamp is shifted by its zone offset before dividing.
        TimeZone tz = TimeZone.getDefault();
        return (millis2 + tz.getOffset(millis2)) / ONE_DAY_MILLIS == (millis1 + tz.getOffset(millis1)) / ONE_DAY_MILLIS;
    }
}
