/*
 * Lists the app's own link scheme, the share scheme and a fixed set of URL schemes grouped as safe
 * to open.
 */
package com.meituan.epassport.base.constants;

public class EpassportIntentConstants {
    public static final String SCHEME = "merchant://";
    public final static String SHARE_SCHEME = "imeituan";
    /**
     * Entries are compared as plain strings; some include "://" and the share scheme does not.
     */
    public static final String[] SAFE_SCHEMES = {SCHEME, SHARE_SCHEME, "bizmeituan://", "dpmt://", "http://", "https://", "imhotel://", "mtdp://", "meituanxiaodai://", "horai_merchant://", "mapplet://"};
}
