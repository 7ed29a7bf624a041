/*
 * Cuts a URL down to the part that names a resource, either by dropping the query and fragment or
 * by dropping the scheme.
 */
package com.sankuai.meituan.android.knb.util;

/**
 * Cuts URLs down to the parts that name a resource.
 */
public class UriUtil {
    /** The URL without its query and fragment; null gives "". */
    public static String clearQueryAndFragment(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        // Whichever of ? and # comes first ends the result: "a/b#x?y" gives "a/b", and "a?x#y"
        // gives "a".
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** The URL without its scheme and "//": "https://a.b/c" gives "a.b/c"; null gives "". */
    public static String clearScheme(String url) {
        if (url == null) {
            return "";
        }
        int index = url.indexOf("://");
        // Only the first "://" is cut; a URL without one comes back unchanged.
        return index >= 0 ? url.substring(index + 3) : url;
    }
}
