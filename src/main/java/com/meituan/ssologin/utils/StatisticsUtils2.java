/*
 * Reports click events to the statistics channel named oa, and supplies a factory for the
 * parameter map those events carry.
 */
package com.meituan.ssologin.utils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Map newParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "08e75d26faf194da54f399c5b68d31fa", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "08e75d26faf194da54f399c5b68d31fa");
        }
        // Returns a new, mutable, untyped HashMap on every call, for callers to fill and pass to
        // recordClick as valLab.
        return new HashMap();
    }

    public static void recordClick(Object page, String bid, Map<String, Object> valLab) {
        if (PatchProxy.isSupport(new Object[]{page, bid, valLab}, null, changeQuickRedirect, true, "22415dda0bdd1e203eaa6473f0e440c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, bid, valLab}, null, changeQuickRedirect, true, "22415dda0bdd1e203eaa6473f0e440c3");
        } else {
            // AppUtil turns the page object into a page info key. The click is then written with
            // that key, the given bid and parameters, and a fixed string identifier.
            Statistics.getChannel("oa").writeModelClick(AppUtil.generatePageInfoKey(page), bid, valLab, "c_oa_ionjuwce");
        }
    }

}
