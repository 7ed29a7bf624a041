/*
 * Routes a configuration key/value either to one of three web-container singletons or, for any
 * other key, into shared storage through StorageUtil. setProperty forwards to setPropertyWithMode
 * with mode 0, and each method first hands the call to a registered Robust patch when PatchProxy
 * reports support. Storage writes need KNBConfig to hold a context first; otherwise the value is
 * dropped and an error is logged.
 */
package com.sankuai.base.impl;

import android.content.Context;
import android.util.Log;

import com.dianping.titans.offline.OfflineCenter;
import com.dianping.titans.utils.StorageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.base.iservices.IConfigManager;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.proxy.WebProxyManager;
import com.sankuai.meituan.android.knb.util.JsInjector;

public class KnbConfigManager implements IConfigManager{
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void setProperty(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "f0afa03427cc92eb0c87e5c7f1cf53f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "f0afa03427cc92eb0c87e5c7f1cf53f9");
            return;
        }
        // Mode 0 means the flag later passed to StorageUtil is false.
        setPropertyWithMode(key, value, 0);
    }


    public void setPropertyWithMode(String key, String value, @CacheLevel int mode) {
        if (PatchProxy.isSupport(new Object[]{key, value, mode}, this, changeQuickRedirect, false, "0d651bb09ea53899259b34e8a5ccc301", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value, mode}, this, changeQuickRedirect, false, "0d651bb09ea53899259b34e8a5ccc301");
            return;
        }
        System.out.println("knb-log: setProperty " + key + "=" + value);
        // A null key makes this string switch throw NullPointerException.
        switch (key) {
            case "set_proxy":
                WebProxyManager.getInstance().setProxyUrl(value);
                break;
            case "pull_offline":
                OfflineCenter.getInstance().pullOffline(value);
                break;
            case "set_inject_id":
                JsInjector.getInstance().addInjectId(value);
                break;
            default:
                // Only keys other than the three above reach storage, so they alone depend on the
                // context being set.
                Context context = KNBConfig.getContext();
                if (context == null) {
                    Log.e("knb-titans", "knb not inited,context is null");
                    return;
                }
                boolean gesture = false;
                // Only mode 1 turns the flag on; 0, 2 or any other value stores with false.
                if (mode == 1) {
                    gesture = true;
                }
                StorageUtil.putSharedValue(context, key, value, gesture);
                break;
        }
    }
}
