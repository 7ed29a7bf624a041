/*
 * Reports bridge errors held in MRNBridgeErrorBean objects through a lazily created shared
 * instance. reportError drops null beans and only logs the error JSON in debug environments.
 * Otherwise it sends a value of 1 under a knb or non-knb key and passes the bean's subTag and JSON
 * log to b.b. Each sendKV overload builds a fresh m through newMonitorService, which adds the
 * caller's tags first and then a fixed set of app, device, bundle and environment tags, and then
 * hands over the name and a one-element value list.
 */
package com.meituan.android.mrn.monitor;

import android.os.Build;

import com.dianping.codelog.b;
import com.dianping.monitor.impl.m;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.utils.BridgeErrorReportUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Map;

public class MRNBridgeErrorReport {
    public static String CUSTOM_KEY_BRIDGE_EXCEPTION = "mobile.app.mrn.baseBridgeException";
    public static String CUSTOM_KEY_KNB_BRIDGE_EXCEPTION = "mobile.app.mrn.knbBridgeException";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MRNBridgeErrorReport";
    private static MRNBridgeErrorReport mrnBridgeErrorReport;

    public static MRNBridgeErrorReport getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b4587dd8602a6216d57bf778e8e56f4", 4611686018427387904L)) {
            return (MRNBridgeErrorReport) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b4587dd8602a6216d57bf778e8e56f4");
        }
        // Checked once without the lock for the common case and again inside it, so two threads
        // racing on first use create only one instance.
        if (mrnBridgeErrorReport == null) {
            synchronized (MRNBridgeErrorReport.class) {
                if (mrnBridgeErrorReport == null) {
                    mrnBridgeErrorReport = new MRNBridgeErrorReport();
                }
            }
        }
        return mrnBridgeErrorReport;
    }

    public void reportError(MRNBridgeErrorBean mrnBridgeErrorBean) {
        Object[] objArr = {mrnBridgeErrorBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "362d59ba756efd5ca81f4625a613d681", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "362d59ba756efd5ca81f4625a613d681");
            return;
        }
        if (mrnBridgeErrorBean == null) {
            return;
        }
        // In debug environments the error is only written to the log and the method returns early,
        // so no key is sent and b.b is not called.
        if (Environments.getDebug()) {
            FLog.d(TAG, "MRN桥异常：" + mrnBridgeErrorBean.getErrorLog());
            return;
        }
        // An Exception thrown by either call below is caught here and not rethrown, so reportError
        // returns normally to its caller.
        try {
            // Each error adds 1.0 under the knb key when isKnb is true, and under the base bridge
            // key otherwise.
            sendKV(mrnBridgeErrorBean.isKnb ? CUSTOM_KEY_KNB_BRIDGE_EXCEPTION : CUSTOM_KEY_BRIDGE_EXCEPTION, 1.0f);
            b.b(MRNBridgeErrorReport.class, mrnBridgeErrorBean.subTag, mrnBridgeErrorBean.getErrorLog());
        } catch (Exception e) {
        }
    }

    public void sendKV(String name, float value, Map<String, String> tags) {
        Object[] objArr = {name, new Float(value), tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a137069acb9256a3fc9994061f1696eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a137069acb9256a3fc9994061f1696eb");
        } else {
            // A new m is built on every call; name and a single-element list holding value go to
            // a, and then a() is called on what a returns.
            newMonitorService(tags).a(name, Collections.singletonList(Float.valueOf(value))).a();
        }
    }

    public void sendKV(String name, float value) {
        Object[] objArr = {name, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8f36cd363a5e35b441557dc1d5ef893", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8f36cd363a5e35b441557dc1d5ef893");
        } else {
            // Behaves like the three-argument overload with no caller tags, so only the tags from
            // appendUniversalTags are attached.
            newMonitorService(null).a(name, Collections.singletonList(Float.valueOf(value))).a();
        }
    }

    private m newMonitorService(Map<String, String> tags) {
        Object[] objArr = {tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60ffd7e036a898421727410fb8702106", 4611686018427387904L)) {
            return (m) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60ffd7e036a898421727410fb8702106");
        }
        // Without an AppProvider instance, the uuid falls back to an empty string instead of
        // failing.
        String uuid = AppProvider.instance() != null ? AppProvider.instance().getUUID() : "";
        m dash = new m(BridgeErrorReportUtil.obtainAppId(), AppContextGetter.getContext(), uuid);
        // A null or empty tag map adds nothing; otherwise each entry is added through a, in the
        // map's iteration order.
        if (!(tags == null || tags.isEmpty())) {
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                dash.a(entry.getKey(), entry.getValue());
            }
        }
        // Universal tags are added after the caller's tags, so a caller key such as bundle_name is
        // followed by a second a call with the same key.
        appendUniversalTags(dash);
        return dash;
    }

    private void appendUniversalTags(m dashboard) {
        Object[] objArr = {dashboard};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "032f1fc6a083cbb8f8c1f3e41ed2a6b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "032f1fc6a083cbb8f8c1f3e41ed2a6b1");
        } else if (dashboard != null) {
            dashboard.a("biz_name", BridgeErrorReportUtil.getBusinessType());
            dashboard.a("bundle_name", BridgeErrorReportUtil.getBundleName());
            dashboard.a("component_name", BridgeErrorReportUtil.getModuleName());
            dashboard.a("bundle_version", BridgeErrorReportUtil.getBundleVersion());
            // platform is always android; system_version and model are read from android.os.Build
            // each time this runs.
            dashboard.a("platform", "android");
            dashboard.a("app_version", BridgeErrorReportUtil.obtainAppVersion());
            dashboard.a("system_version", Build.VERSION.RELEASE);
            dashboard.a("model", Build.MODEL);
            dashboard.a("cityName", BridgeErrorReportUtil.obtainCityName());
            dashboard.a("buildType", BridgeErrorReportUtil.obtainAppBuildType());
            dashboard.a("mrn_version", "3.1109.214");
            dashboard.a("env", Environments.getApkOnlineString());
            dashboard.a("network_type", AppProvider.instance().getNetworkStatus());
        }
    }
}
