/*
 * Small static helpers for the download code: the current time, directory creation, reading the
 * first value of a header from a header map, and parsing a date string into epoch milliseconds.
 */
package com.dianping.starman.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class StarmanUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static long currentTimeMillis() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "64cece0f96b1fe081ea4bd10be26c5d7", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "64cece0f96b1fe081ea4bd10be26c5d7");
        }
        return System.currentTimeMillis();
    }

    public static void ensureDirectory(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "003ae8e85627da592ae40126e6a86fa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "003ae8e85627da592ae40126e6a86fa4");
            return;
        }
        File tmp = new File(path);
        // The result of mkdirs is ignored, so if path names an existing file or creation fails,
        // the method returns quietly and the directory is still missing.
        if (!tmp.isDirectory()) {
            tmp.mkdirs();
        }
    }

    public static long getLongHeader(Map<String, List<String>> headers, String key) {
        if (PatchProxy.isSupport(new Object[]{headers, key}, null, changeQuickRedirect, true, "7d39b7be6f587f8b0af4de42056401b8", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{headers, key}, null, changeQuickRedirect, true, "7d39b7be6f587f8b0af4de42056401b8");
        }
        // Returns 0 for a null map, a missing key, an empty list or an unparsable first value, so
        // a 0 result cannot be told apart from a header whose value is 0.
        if (headers == null) {
            return 0;
        }
        long headerVal = 0;
        // Lookup uses the map's own key matching, which decides whether, for example,
        // content-length finds an entry stored as Content-Length.
        List<String> values = headers.get(key);
        if (values != null && !values.isEmpty()) {
            try {
                // Only the first value is read; for a value such as 12abc, Long.valueOf throws,
                // the exception is swallowed, and the result stays 0.
                headerVal = Long.valueOf(values.get(0));
            } catch (Exception e) {
            }
        }
        return headerVal;
    }

    public static String getStringHeader(Map<String, List<String>> headers, String key) {
        if (PatchProxy.isSupport(new Object[]{headers, key}, null, changeQuickRedirect, true, "681f4be6bad0ae7d5c8ebd4bd60816c0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{headers, key}, null, changeQuickRedirect, true, "681f4be6bad0ae7d5c8ebd4bd60816c0");
        }
        // Returns null for a null map, a missing key or an empty list; otherwise it returns the
        // first value.
        if (headers == null) {
            return null;
        }
        String headerVal = null;
        List<String> values = headers.get(key);
        if (values != null && !values.isEmpty()) {
            headerVal = values.get(0);
        }
        return headerVal;
    }

    public static long parseDateToMillis(String dateStr) {
        if (PatchProxy.isSupport(new Object[]{dateStr}, null, changeQuickRedirect, true, "7510611cd803a36090a37ab8de7ff3f7", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{dateStr}, null, changeQuickRedirect, true, "7510611cd803a36090a37ab8de7ff3f7");
        }
        // Date(String) goes through the deprecated Date.parse, which throws
        // IllegalArgumentException for text it cannot read; nothing is caught here, so callers
        // receive that exception.
        return new Date(dateStr).getTime();
    }
}
