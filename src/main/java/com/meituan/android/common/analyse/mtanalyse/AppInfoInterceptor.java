/*
 * Fills an analytics record with app identity: process writes an app name read from the manifest
 * meta-data and the package version name into the caller's map. Both lookups use the Context given
 * to the constructor and query the package manager for this app's own package. If a lookup throws,
 * it falls back to an empty string. Each method first asks PatchProxy whether changeQuickRedirect
 * takes over the call; if so, the dispatched result is used and the body is skipped.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class AppInfoInterceptor implements AnalyseInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Context used for every package manager lookup; if it is null, the lookups throw inside their
     * try blocks and yield empty strings.
     */
    public Context mContext;

    public AppInfoInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a41a6c85baf7a0e62c8ee6b0f62f00be", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a41a6c85baf7a0e62c8ee6b0f62f00be");
            return;
        }
        this.mContext = context;
    }

    @Override
    public void process(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "53071a8d860990db8ff4082c9e52a124", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "53071a8d860990db8ff4082c9e52a124");
            return;
        }
        // Existing "appnm" and "app" entries in the map are overwritten, and both lookups run
        // again on every call because nothing is cached.
        map.put("appnm", getAppnm());
        map.put("app", getVersionName());
    }

    public String getAppnm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4dba0397dbb27170bb4ac2645d00dab3", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4dba0397dbb27170bb4ac2645d00dab3");
        }
        String appName = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle makes this throw NullPointerException, which the catch
            // turns into the empty default.
            appName = appInfo.metaData.getString("APP_NAME");
        } catch (Exception e) {

        }
        return appName;
    }

    public String getVersionName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "708dacd48c57014bea7213513b901dc1", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "708dacd48c57014bea7213513b901dc1");
        }
        String versionName = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = info.versionName;
        } catch (Exception e) {

        }
        return versionName;
    }
}
