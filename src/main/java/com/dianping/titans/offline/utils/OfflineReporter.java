/*
 * Sends offline-update progress and offline-hit events to Reporter as small maps. The three
 * reportOfflineUpdateStep overloads all report the event "titansx-offline" with a step and,
 * depending on the overload, a scope and a status. reportUsingOffline reports
 * "titansx-offline-hit" only when the served offline URL matches the requested one. The int
 * constants supply the step and status values, and several share a number, so a receiver cannot
 * tell those apart by value alone.
 */
package com.dianping.titans.offline.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.Reporter;
import com.sankuai.meituan.android.knb.util.UriUtil;

import java.util.HashMap;

public class OfflineReporter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared values: BUNDLE_REQUEST and FROM_NETWORK are both 3, HITTED and HORN are both 2, and
     * OTHER_ERROR and SW_INIT_FAILED are both -1.
     */
    public static final int BUNDLE_REQUEST = 3;
    public static final int BUNDLE_RESPONSE = 4;
    public static final int DOWNLOAD_ERROR = 60;
    public static final int DOWNLOAD_REQUEST = 5;
    public static final int DOWNLOAD_RESPONSE = 6;
    public static final int ENV_ERROR = -2;
    public static final int FROM_NETWORK = 3;
    public static final int HITTED = 2;
    public static final int HORN = 2;
    public static final int INIT = 1;
    public static final int INSTALL = 7;
    public static final int INSTALL_ERROR = 70;
    public static final int LATEST_BUNDLE = 40;
    public static final int NEW_BUNDLE = 41;
    public static final int NOT_MATCH = -4;
    public static final int NO_BUNDLE = 42;
    public static final int OFFLINE_EX = -10;
    public static final int OFFLINE_INVALID = -5;
    public static final int OFFLINE_OFF = -3;
    public static final int OTHER_ERROR = -1;
    public static final int PATCH_ERROR = 61;
    public static final int SUCCESS = 0;
    public static final int SW_INIT_FAILED = -1;
    public static final int UNZIP_ERROR = 62;

    public OfflineReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a869e9c01d72d4c69cc767f468969f3", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a869e9c01d72d4c69cc767f468969f3", new Class[0], Void.TYPE);
        }
    }

    /**
     * Reports the step only; the scope and status keys are left out of the map rather than set to
     * null.
     */
    public static void reportOfflineUpdateStep(int step) {
        if (PatchProxy.isSupport(new Object[]{new Integer(step)}, null, changeQuickRedirect, true, "9e23b9bf156561a69655bf33f2f0729a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(step)}, null, changeQuickRedirect, true, "9e23b9bf156561a69655bf33f2f0729a", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("step", Integer.valueOf(step));
        Reporter.report("titansx-offline", hashMap);
    }

    /**
     * The scope is put as given, so a null scope still appears as a key with a null value.
     */
    public static void reportOfflineUpdateStep(int step, String scope) {
        if (PatchProxy.isSupport(new Object[]{new Integer(step), scope}, null, changeQuickRedirect, true, "2c3197f0b8f1e5ffc125ac442c46bebe", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(step), scope}, null, changeQuickRedirect, true, "2c3197f0b8f1e5ffc125ac442c46bebe", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("step", Integer.valueOf(step));
        hashMap.put("scope", scope);
        Reporter.report("titansx-offline", hashMap);
    }

    /**
     * Carries all three keys, with step and status boxed as Integer so Reporter receives them as
     * objects.
     */
    public static void reportOfflineUpdateStep(int step, String scope, int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(step), scope, new Integer(status)}, null, changeQuickRedirect, true, "e615e0833a0f8d78cbab5489f10f6246", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(step), scope, new Integer(status)}, null, changeQuickRedirect, true, "e615e0833a0f8d78cbab5489f10f6246", new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("step", Integer.valueOf(step));
        hashMap.put("scope", scope);
        hashMap.put("status", Integer.valueOf(status));
        Reporter.report("titansx-offline", hashMap);
    }

    public static void reportUsingOffline(String offlineUrl, String requestUrl, int step) {
        if (PatchProxy.isSupport(new Object[]{offlineUrl, requestUrl, new Integer(step)}, null, changeQuickRedirect, true, "1133a016060388e7568a66de632254af", 4611686018427387904L, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{offlineUrl, requestUrl, new Integer(step)}, null, changeQuickRedirect, true, "1133a016060388e7568a66de632254af", new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The query and fragment are stripped from both URLs before comparing, so "page.html?a=1"
        // served for "page.html#top" counts as a hit. The reported url is the stripped request
        // URL, which keeps query values out of the event.
        requestUrl = UriUtil.clearQueryAndFragment(requestUrl);
        // When the stripped URLs differ, nothing is sent.
        if (UriUtil.clearQueryAndFragment(offlineUrl).equals(requestUrl)) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("step", Integer.valueOf(step));
            hashMap.put("url", requestUrl);
            Reporter.report("titansx-offline-hit", hashMap);
        }
    }
}
