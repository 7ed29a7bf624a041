/*
 * Produces the current time as a GMT date string in an English HTTP-style pattern, using one
 * formatter per thread, and logs the result through MssLog.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * GMT日期格式
 */
public class DateUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * SimpleDateFormat线程不安全，这里用ThreadLocal保证线程安全
     */
    private static ThreadLocal<SimpleDateFormat> gmtFormatThreadLocal =
            new ThreadLocal<SimpleDateFormat>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public SimpleDateFormat initialValue() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb72707a7dd9f9127d9a509a87804e2b", 4611686018427387904L)) {
                        return (SimpleDateFormat) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb72707a7dd9f9127d9a509a87804e2b");
                    }
                    // Locale.US keeps weekday and month names in English whatever the device
                    // locale; the pattern yields weekday, day, month, year, 24-hour time and the
                    // literal GMT.
                    return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                }
            };

    public static String getCurDateGMTFormat() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0446c5fe35c6d6f899a03d9be711519d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0446c5fe35c6d6f899a03d9be711519d");
        }
        Calendar now = Calendar.getInstance(); // 当前时间

        SimpleDateFormat format = (SimpleDateFormat) gmtFormatThreadLocal.get();
        // The zone is set on every call rather than in initialValue; either way the formatter
        // converts the device-local Calendar time to GMT before formatting.
        format.setTimeZone(TimeZone.getTimeZone("GMT")); // 设置时区为GMT

        String strResult = format.format(now.getTime());
        // Logged only while the MssLog debug switch is on.
        MssLog.ELog("DateUtils", "current date GMT format : " + strResult);
        return strResult;
    }
}
