package com.meituan.android.common.locate.util;

/**
 * The location library's helpers under the name that the locate package calls them by; the
 * library's {@link com.meituan.mars.android.libmain.utils.LocationUtils} does the work.
 */
public class LocationUtils extends com.meituan.mars.android.libmain.utils.LocationUtils {
}
