/*
 * Static helpers for statistics: a page object becomes a page-info key that disables automatic
 * page tracking, and response JSON supplies the stid and ctpoi values handed to StatisticsUtil.
 */
package com.meituan.android.mrn.module.utils;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.mrn.utils.StatisticsUtil;

import org.json.JSONObject;

public class PureStatisticUtil {
    public static void disableAutoPVPD(Object page) {
        Statistics.disableAutoPVPD(AppUtil.generatePageInfoKey(page));
    }

    public static void handlerNetworkStatistics(JSONObject data) {
        if (data == null) {
            return;
        }
        String stid = data.optString("stid");
        String ctPoi = data.optString("ctpoi");

        // optString gives "" for an absent key, so camelCase "ctPoi" is read only when lowercase
        // "ctpoi" is missing or empty; both values are then set even if empty.
        if (TextUtils.isEmpty(ctPoi)) {
            ctPoi = data.optString("ctPoi");
        }

        StatisticsUtil.setStid(stid);
        StatisticsUtil.setCtPoi(ctPoi);
    }

    public static String getLxTrackName() {
        return "MRN.lxTrack";
    }
}
