/*
 * Derives a download file name from its URL: text after the last slash once query and fragment are
 * gone, so ".../a/b.png?x=1" gives "b.png". A URL without a slash comes back whole, and one ending
 * in a slash gives "".
 */
package com.sankuai.xm.base.util;

import com.sankuai.meituan.android.knb.util.UriUtil;

/**
 * File names for downloads: the name is the URL's last path segment, so URLs that end the same
 * way share one cached file.
 */
public class FileNameUtils {

    /** The last path segment of the URL, without query or fragment; "" for a null URL. */
    public static String fromUrl(String url) {
        String path = UriUtil.clearQueryAndFragment(url);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
