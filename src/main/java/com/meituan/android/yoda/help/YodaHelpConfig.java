/*
 * Builds help-page addresses and the argument Bundle used to show such a page; it stores nothing.
 */
package com.meituan.android.yoda.help;

import android.os.Bundle;

import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.Consts;

/**
 * The help pages of the verify methods: the server of the net environment (as YodaPlugins picks
 * it) and the page of a verify method.
 */
public final class YodaHelpConfig {

    private YodaHelpConfig() {
    }

    public static String getHelpURL(int netEnv, int type) {
        // Appends the path and query straight onto the base from YodaPlugins, so that base must
        // end with a slash. For type 4 the result ends in help?type=4.
        return YodaPlugins.getURL(netEnv) + "help?type=" + type;
    }

    /**
     * The arguments of the SimpleWebViewFragment that shows url for the verification of requestCode.
     */
    public static Bundle getHelpPageBundle(String url, String requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(Consts.KEY_WEBVIEW_URL, url);
        bundle.putString(Consts.KEY_REQUEST_CODE, requestCode);
        return bundle;
    }
}
