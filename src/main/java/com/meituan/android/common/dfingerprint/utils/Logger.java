/*
 * Writes debug and warning messages to the Android log under the tag "DFP", but only when
 * BuildConfig.MTG_DFP_DEBUG is set; each method first lets PatchProxy take over the call, then
 * drops null messages.
 */
package com.meituan.android.common.dfingerprint.utils;

import android.util.Log;

import com.meituan.android.common.mtguard.BuildConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Logger {
    private static String TAG = "DFP";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void logD(String log) {
        // If PatchProxy.isSupport reports a redirect, accessDispatch runs in place of the body and
        // the method returns without logging.
        if (PatchProxy.isSupport(new Object[]{log}, null, changeQuickRedirect, true, "0e518acb5d5ddc4777f331c316a7abfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{log}, null, changeQuickRedirect, true, "0e518acb5d5ddc4777f331c316a7abfd");
            return;
        }
        if (log != null && BuildConfig.MTG_DFP_DEBUG)
            Log.d(TAG, "[*] " + log);
    }
    public static void logW(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, null, changeQuickRedirect, true, "54d31e04ebad6118e216585c14be3d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{log}, null, changeQuickRedirect, true, "54d31e04ebad6118e216585c14be3d85");
            return;
        }
        // Unlike logD, warnings are written without the "[*] " prefix.
        if (log != null && BuildConfig.MTG_DFP_DEBUG)
            Log.w(TAG, log);
    }
}
