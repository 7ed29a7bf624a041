/*
 * Works with JS bundle URLs for Picasso views. getJsFile drops the query string. When
 * BellKit.getInstance().isLocal is set, it first tries an asset named after the last path segment
 * and otherwise reads from JsPicassoCache under BellKit.IM_PICASSO_GROUP. getParameter pulls one
 * query value and defaults to "0", and getUrl returns the URL without its query. Each method first
 * asks PatchProxy and returns the dispatched result when it reports support.
 */
package com.dianping.parrot.kit.utils;

import android.text.TextUtils;

import com.dianping.jsfilecache.JsPicassoCache;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.picasso.PicassoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoJsHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getJsFile(String originalJsBundleUrl) {
        if (PatchProxy.isSupport(new Object[]{originalJsBundleUrl}, null, changeQuickRedirect, true, "99335594520e5c9e66dee937c4584d73", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{originalJsBundleUrl}, null, changeQuickRedirect, true, "99335594520e5c9e66dee937c4584d73");
        }
        // Null or empty input returns "" without reading the cache.
        if (TextUtils.isEmpty(originalJsBundleUrl)) return "";
        String jsBundleUrl;
        if (originalJsBundleUrl.contains("?")){
            jsBundleUrl = originalJsBundleUrl.split("\\?")[0];
        } else {
            jsBundleUrl = originalJsBundleUrl;
        }
        if (BellKit.getInstance().isLocal) {
            String jsFileName = "";
            if (jsBundleUrl.contains("/")) {
                String[] strings = jsBundleUrl.split("/");
                // The asset name is the last path segment, "b.js" in the example above.
                jsFileName = strings[strings.length - 1];
            }
            String js = PicassoUtils.getFromAssets(BellKit.context, jsFileName);
            // An empty asset result falls back to the cache, using the query-free URL as the key.
            if (TextUtils.isEmpty(js)) {
                return JsPicassoCache.getInstance().getJs(BellKit.IM_PICASSO_GROUP, jsBundleUrl);
            } else {
                return js;
            }
        } else {
            return JsPicassoCache.getInstance().getJs(BellKit.IM_PICASSO_GROUP, jsBundleUrl);
        }
    }


    public static String getParameter(String originlJsBundleUrl, String key) {
        if (PatchProxy.isSupport(new Object[]{originlJsBundleUrl, key}, null, changeQuickRedirect, true, "09f8fbdb72660ac6222713b3494ff36c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{originlJsBundleUrl, key}, null, changeQuickRedirect, true, "09f8fbdb72660ac6222713b3494ff36c");
        }
        //https://xxxxx?localServer=1&sss=ss，获取属性value
        String res = "0";
        if (originlJsBundleUrl.contains("?")) {
            // The limit of -1 keeps a trailing empty piece, so "u?" yields an empty parameters
            // string instead of an index error.
            String parameters = originlJsBundleUrl.split("\\?", -1)[1];
            if (!TextUtils.isEmpty(parameters) && parameters.contains("&")){
                String[] strings = parameters.split("&");

                for (String str : strings) {
                    // Matching is by substring, not exact name, and the last match wins. For key
                    // "a", "ab=1&a=2" gives "2" but "a=2&ab=1" gives "1". The value is the text
                    // between the first and second '='.
                    if (str.contains(key) && str.contains("=")) {
                        res = str.split("=", -1)[1];
                    }
                }
            } else if (parameters.contains(key) && parameters.contains("=")) {
                res = parameters.split("=", -1)[1];
            }
        }
        return res;
    }

    public static String getUrl(String jsAddress) {
        if (PatchProxy.isSupport(new Object[]{jsAddress}, null, changeQuickRedirect, true, "c2823d7edb3c07282d1f3c442c6af672", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsAddress}, null, changeQuickRedirect, true, "c2823d7edb3c07282d1f3c442c6af672");
        }
        // Null or empty input returns ""; otherwise the text before the first '?' is returned.
        if (TextUtils.isEmpty(jsAddress)) return "";
        if (jsAddress.contains("?")){
            String jsBundleUrl = jsAddress.split("\\?")[0];
            return jsBundleUrl;
        }
        return jsAddress;
    }

}
