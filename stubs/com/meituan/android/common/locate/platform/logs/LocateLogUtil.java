// Stand-in for the location SDK's log util, which writes to the maker's Logan log; here it logs
// through the SDK's LogUtils.
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.util.LogUtils;

/**
 * The location SDK's log.
 */
public class LocateLogUtil {

    public static void log2Logan(String msg) {
        LogUtils.d(msg);
    }
}
