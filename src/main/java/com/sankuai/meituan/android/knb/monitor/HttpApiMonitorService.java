/*
 * Provides one process-wide monitor service built on DefaultMonitorService. It is tagged with an
 * app id and reports the web environment's UUID as its union id. Callers get it through
 * getInstance, which creates it lazily under double-checked locking. The deprecated overload takes
 * its app id from initAppId, so initAppId must run before the first getInstance call to have any
 * effect. releaseInstance drops the cached instance, and the next getInstance call builds a fresh
 * one.
 */
package com.sankuai.meituan.android.knb.monitor;

import android.content.Context;

import com.dianping.monitor.impl.DefaultMonitorService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;

public final class HttpApiMonitorService extends DefaultMonitorService {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int WEBVIEW_ERROR_OFFSET = -600;
    public static final int WEBVIEW_SSL_ERROR_OFFSET = -699;

    /**
     * Defaults to 10 and is read only by the one-argument getInstance, so a change through
     * initAppId reaches only instances created after it.
     */
    private static int meituanAppId = 10;
    /**
     * Declared volatile so that the unsynchronized first null check in getInstance sees a fully
     * constructed instance published by another thread.
     */
    private static volatile HttpApiMonitorService mInstance;

    @Deprecated
    public static HttpApiMonitorService getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "236284bb779b52bf41118d2e0e285573", 4611686018427387904L) ? (HttpApiMonitorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "236284bb779b52bf41118d2e0e285573") : getInstance(context, meituanAppId);
    }

    public static HttpApiMonitorService getInstance(Context context, int appId) {
        Object[] objArr = {context, new Integer(appId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "222c3f668996455e1e87a1e215fcf98f", 4611686018427387904L)) {
            return (HttpApiMonitorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "222c3f668996455e1e87a1e215fcf98f");
        }
        // Once an instance exists, the context and appId arguments are ignored; for example,
        // getInstance(ctx, 5) after getInstance(ctx, 10) still returns the app-id-10 instance.
        if (mInstance == null) {
            synchronized (HttpApiMonitorService.class) {
                if (mInstance == null) {
                    mInstance = new HttpApiMonitorService(context, appId);
                }
            }
        }
        return mInstance;
    }

    public static void initAppId(int appId) {
        meituanAppId = appId;
    }

    public static void releaseInstance() {
        // Only clears the cached reference; anyone still holding the old instance keeps using it,
        // and the next getInstance call creates a new one from its arguments.
        mInstance = null;
    }

    public HttpApiMonitorService(Context context, int appId) {
        super(context, appId);
        Object[] objArr = {context, new Integer(appId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d2e22f9d1b2048699f8c4a3e16172424", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d2e22f9d1b2048699f8c4a3e16172424");
        }
    }

    @Override // com.dianping.monitor.impl.DefaultMonitorService
    public String getUnionid() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns an empty string when KNBWebManager has no environment set.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "3a15d804099ecf3325eedeb8428ab17d", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "3a15d804099ecf3325eedeb8428ab17d") : KNBWebManager.getEnvironment() != null ? KNBWebManager.getEnvironment().getUUID() : "";
    }

    private int getHttpTunnel(String scheme) {
        Object[] objArr = {scheme};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae38f4ba55d317cc764378bc3d0f20aa", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae38f4ba55d317cc764378bc3d0f20aa")).intValue();
        }
        // The comparison ignores case and accepts null: "HTTPS" gives 8, while "http", null or any
        // other scheme gives 0.
        if ("http".equalsIgnoreCase(scheme)) {
            return 0;
        }
        return "https".equalsIgnoreCase(scheme) ? 8 : 0;
    }
}
