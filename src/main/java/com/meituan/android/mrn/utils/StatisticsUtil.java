/*
 * Copies the stid and ctPoi values from a JavaScript-side request options map into BaseConfig's
 * shared static fields, and reads them back. handlerNetworkStatistics pulls both keys and passes
 * them to setStid and setCtPoi. Those setters ignore empty values, so an absent key keeps the
 * earlier value.
 */
package com.meituan.android.mrn.utils;

import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.base.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatisticsUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 设置 stid
     */
    public static void setStid(String stid) {
        // If PatchProxy reports a replacement for this method through changeQuickRedirect, the
        // call goes there and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{stid}, null, changeQuickRedirect, true, "df6b3732d3fbec08a8be7df174783946", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stid}, null, changeQuickRedirect, true, "df6b3732d3fbec08a8be7df174783946");
            return;
        }
        // A null or empty id is skipped, so it never clears a stored stid.
        if (!android.text.TextUtils.isEmpty(stid)) {
            BaseConfig.setStid(stid);
        }
    }

    /**
     * 设置 ctPoi
     */
    public static void setCtPoi(String ctPoi) {
        if (PatchProxy.isSupport(new Object[]{ctPoi}, null, changeQuickRedirect, true, "4f52827dff44827325d35d53d052833f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ctPoi}, null, changeQuickRedirect, true, "4f52827dff44827325d35d53d052833f");
            return;
        }
        if (!android.text.TextUtils.isEmpty(ctPoi)) {
            BaseConfig.setCtPoi(ctPoi);
        }
    }

    /**
     * 获取stid
     */
    public static String getStid() {
        return BaseConfig.stid;
    }

    /**
     * 获取 ctPoi
     */
    public static String getCtPoi() {
        return BaseConfig.ctPoi;
    }

    /**
     * 处理HTTP请求打点
     *
     * @param options 请求参数
     */
    public static void handlerNetworkStatistics(ReadableMap options) {
        if (PatchProxy.isSupport(new Object[]{options}, null, changeQuickRedirect, true, "ae9a6a1e85087cca9e69a0c34e11b21e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{options}, null, changeQuickRedirect, true, "ae9a6a1e85087cca9e69a0c34e11b21e");
            return;
        }
        if (options == null) {
            return;
        }
        // A missing key becomes an empty string, which setStid then ignores.
        String stid = options.hasKey("stid") ? options.getString("stid") : "";
        String ctPoi = "";
        // The lowercase key wins: ctPoi is read only when ctpoi is absent.
        if (options.hasKey("ctpoi")) {
            ctPoi = options.getString("ctpoi");
        } else if (options.hasKey("ctPoi")) {
            ctPoi = options.getString("ctPoi");
        }
        // The setters act independently; options {stid: "a"} updates only stid.
        setStid(stid);
        setCtPoi(ctPoi);
    }
}
