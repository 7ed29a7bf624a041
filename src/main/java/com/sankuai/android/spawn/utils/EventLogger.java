/*
 * Sends analytics events through the MtAnalyzer singleton: MGE events built from up to five
 * optional string fields, and location events built from a Location. logMge only spreads its
 * varargs into logMgeEvent, so both MGE entry points share one map-building path. Each public
 * method first asks PatchProxy whether a hotfix patch covers it and, if so, hands the call over
 * and returns without running its own body.
 */
package com.sankuai.android.spawn.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.meituan.android.common.analyse.MtAnalyzer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class EventLogger {

    /**
     * Robust hotfix redirect; when a patch is installed, calls are dispatched to it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * For MGE.
     * @param strings "cid,act,lab,val"; missing entries are treated as null
     */
    public static void logMge(String... strings) {
        Object[] args = {strings};
        // When a patch claims this call, it runs instead and nothing below is logged.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "16e790603bd5bcee103d6e19ab2081fc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "16e790603bd5bcee103d6e19ab2081fc");
            return;
        }
        if (strings == null) {
            return;
        }
        // Positions map to cid, act, lab and val, and bid is passed as null; for example
        // logMge("c1", "click") logs only cid=c1 and act=click, while an empty array logs an event
        // with an empty map.
        logMgeEvent(null, strings.length > 0 ? strings[0] : null,
                strings.length > 1 ? strings[1] : null,
                strings.length > 2 ? strings[2] : null,
                strings.length > 3 ? strings[3] : null);
    }

    /**
     * For MGE. Null values are left out of the event.
     * @param bid nullable
     * @param cid nullable
     * @param act nullable
     * @param lab nullable
     * @param val nullable
     */
    public static void logMgeEvent(String bid, String cid, String act, String lab, String val) {
        Object[] args = {bid, cid, act, lab, val};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8bd35bff176b1c77e03caf3f7a554650", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8bd35bff176b1c77e03caf3f7a554650");
            return;
        }
        // Absent fields become missing keys rather than keys with null values.
        Map<String, Object> valMap = new HashMap<String, Object>();
        if (bid != null) valMap.put("bid", bid);
        if (cid != null) valMap.put("cid", cid);
        if (act != null) valMap.put("act", act);
        if (lab != null) valMap.put("lab", lab);
        if (val != null) valMap.put("val", val);
        MtAnalyzer.getInstance().logEvent("MGE", valMap);

        try {
            // The toast runs only above API 14 and only after the event is logged;
            // ActivityThread.currentApplication is reached by reflection because this static
            // method has no Context, and any exception from that lookup is caught and ignored so
            // logging is never affected.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Application application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (application != null) {
                    SharedPreferences sharedPreferences = application.getSharedPreferences("devmode", Context.MODE_PRIVATE);
                    if (sharedPreferences != null && sharedPreferences.getBoolean("enable_mge_toast", false)) {
                        // This shows the logged map only when the devmode preference
                        // enable_mge_toast is true.
                        Toast.makeText(application, valMap.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void logLocation(Location location) {
        Object[] args = {location};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f1238b4d3d0365836c0242fb157a61f5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f1238b4d3d0365836c0242fb157a61f5");
            return;
        }
        // A null location logs nothing.
        if (location == null) {
            return;
        }

        Map<String, Object> valMap = new HashMap<String, Object>();
        // Latitude and longitude are stored as boxed Doubles alongside the provider name.
        valMap.put("vendor", location.getProvider());
        valMap.put("lat", location.getLatitude());
        valMap.put("lng", location.getLongitude());
        Bundle extra = location.getExtras();

        // city is copied from the extras only when the Bundle exists and holds a non-null value
        // under that key.
        if (extra != null) {
            Object city = extra.get("city");
            if (city != null) {
                valMap.put("city", city);
            }
        }

        MtAnalyzer.getInstance().logEvent("loc", valMap);
    }
}
