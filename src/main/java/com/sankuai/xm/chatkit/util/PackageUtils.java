/*
 * Reads a map API key string from the app's own manifest meta-data, deferring to PatchProxy when a
 * patch is registered for the method.
 */
package com.sankuai.xm.chatkit.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;

public class PackageUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Callers have to treat both "" and null as meaning no key.
     */
    public static String getAMapApiKey(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9f4c74a3e176ce42ed57de61f577fecd", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9f4c74a3e176ce42ed57de61f577fecd");
        }
        try {
            // Without GET_META_DATA, metaData is null. Any failure,
            // including no meta-data block, returns "", but a missing key returns null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.amap.api.v2.apikey_staic_map_xm");
        } catch (Exception e) {
            // The error is reported under the chatkit tag and not rethrown, so the caller only
            // sees the empty result.
            MonitorStatistics.reportError("chatkit", "PackageUtils::getAMapValueByApikey", e);
            return "";
        }
    }
}
