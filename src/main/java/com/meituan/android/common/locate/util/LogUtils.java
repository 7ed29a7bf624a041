package com.meituan.android.common.locate.util;

/**
 * The location library's log under the name that the locate package calls it by; the library's
 * {@link com.meituan.mars.android.libmain.utils.LogUtils} does the work.
 */
public class LogUtils extends com.meituan.mars.android.libmain.utils.LogUtils {
}
