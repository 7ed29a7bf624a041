/*
 * Parsed debug config whose JSON "urlmap" array holds one entry per business, and each entry has
 * its own "urlmap" list of host pairs. getUrlMap flattens every pair from every business into a
 * single origin-to-test host map.
 */
package com.meituan.tripdebug.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripdebug.DebugSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class TripAdbDebugConfig {


    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("urlmap")
    public List<BussinessUrlBean> bussinessUrlBeanList;

    /**
     * Collects the origin host to test host mappings of all businesses.
     */
    public Map<String, String> getUrlMap() {
        // When PatchProxy reports a redirect for this method, its result is returned and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c4f712003ad1136ebdc8e6f81d89c634", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c4f712003ad1136ebdc8e6f81d89c634");
        }
        Map<String, String> resultMap = new HashMap<>();

        // A null or empty config yields an empty, mutable map, never null.
        if (DebugSettings.isListEmpty(bussinessUrlBeanList)) {
            return resultMap;
        }

        for (BussinessUrlBean bussinessUrlBean : bussinessUrlBeanList) {
            // A business with a null or empty pair list adds nothing.
            if (DebugSettings.isListEmpty(bussinessUrlBean.urlMapList)) {
                continue;
            }
            // Every pair is kept. If two businesses list the same origin host, the one iterated
            // later wins: hotel a→t1 then train a→t2 gives {a=t2}.
            for (HotelUrlBean hotelUrlBean : bussinessUrlBean.urlMapList) {
                resultMap.put(hotelUrlBean.getOriginHost(), hotelUrlBean.getTestHost());
            }
        }

        return resultMap;
    }

    @Keep
    public static class BussinessUrlBean {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Known values for business. getUrlMap does not filter on business; it merges all entries.
         */
        public static final String VALUE_BUSINESS_HOTEL = "hotel";
        public static final String VALUE_BUSINESS_TRAIN = "train";
        public static final String VALUE_BUSINESS_FLIGHT = "flight";
        public static final String VALUE_BUSINESS_TRAVEL = "travel";

        public String business;

        @SerializedName("urlmap")
        public List<HotelUrlBean> urlMapList;
    }
}
