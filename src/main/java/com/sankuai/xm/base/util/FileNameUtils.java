package com.sankuai.xm.base.util;

/**
 * File names for downloads: the name is the URL's last path segment, so URLs that end the same
 * way share one cached file.
 */
public class FileNameUtils {

    /** The last path segment of the URL, without query or fragment; "" for a null URL. */
    public static String fromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int end = path.length();
        int query = path.indexOf('?');
        int fragment = path.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        path = path.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
