/*
 * Collects the string names under which settings are stored and read: a config entry, refresh and
 * preload times, toast and dev-mode switches, and a webview option.
 */
package com.meituan.android.base.util;

import com.meituan.robust.ChangeQuickRedirect;

public class SharedPreferenceKeys {
    /**
     * Unlike the final key constants below, this field is public and not final, so other code can
     * assign it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CONFIG_KEY_VALUE = "config";
    public static final String DISCOVER_LAST_REFRESH = "discover_last_refresh";
    public static final String ENABLE_MGE_TOAST = "enable_mge_toast";
    public static final String ENABLE_QRCODE_TIME_TOAST = "enable_qrcode_time_toast";
    public static final String KEY_DEVMODE = "devmode";
    public static final String KEY_ENABLE_WEBVIEW_APPEND_PARAMS = "enable_webview_append_params";
    public static final String LAST_WEBVIEW_PRELOAD_TIME = "last_webview_preload_time";
}
