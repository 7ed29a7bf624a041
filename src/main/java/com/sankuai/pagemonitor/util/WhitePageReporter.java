/*
 * Sends one white-screen detection result as a tagged metric through MetricMonitor.
 * reportWhiteIndicator reads app version, debug flag and city from PageMonitor.getAppInfo() and
 * sends nothing when that is null. It records a 0/1 detection value, adds a count value when the
 * page is white, and tags the result with carrier, network, device, OS and page data. The two
 * private helpers turn system readings into tag text. The method is synchronized on the class, so
 * concurrent reports are sent one at a time.
 */
package com.sankuai.pagemonitor.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NetworkUtils;
import com.sankuai.pagemonitor.PageMonitor;

import java.util.ArrayList;

public class WhitePageReporter {
    /**
     * Robust hot-patch hook: when set and supported, each method returns the result from
     * PatchProxy.accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public synchronized static void reportWhiteIndicator(int bizId, Context context, boolean isWhite, String pageType, long delayTime) {
        Object[] objArr = {Integer.valueOf(bizId), context, Byte.valueOf(isWhite ? (byte) 1 : (byte) 0), pageType, Long.valueOf(delayTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba33a83eb6993f57ba41ac3338342351", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ba33a83eb6993f57ba41ac3338342351");
            return;
        }
        // Without app info there is no version or environment tag, so nothing is reported.
        if (PageMonitor.getAppInfo() == null) {
            return;
        }
        String appVersion = PageMonitor.getAppInfo().getAppVersion();
        boolean isDebug = PageMonitor.getAppInfo().isDebug();
        String cityName = PageMonitor.getAppInfo().getCityName();
        try {
            MetricMonitor metrics = new MetricMonitor(bizId, context);
            ArrayList<Float> floatList = new ArrayList<Float>();
            // HTKPureWhiteDetection carries 1 for a white page and 0 otherwise, so its average is
            // the white rate.
            floatList.add(isWhite ? 1f : 0);
            metrics.addValues("HTKPureWhiteDetection", floatList);
            // HTKPureWhiteCount is only added for white pages, always with the value 1.
            if (isWhite) {
                floatList.clear();
                floatList.add(1f);
                metrics.addValues("HTKPureWhiteCount", floatList);
            }
            metrics.addTag("carrierName", getCarrierName(context));
            metrics.addTag("networkType", getNetworkType(context));
            // An empty or null city is reported as "未知" (unknown) rather than left blank.
            metrics.addTag("cityName", TextUtils.isEmpty(cityName) ? "未知" : cityName);
            metrics.addTag("device", Build.BRAND);
            metrics.addTag("systemVersion", Build.VERSION.RELEASE);
            metrics.addTag("systemType", "android");
            metrics.addTag("appVersion", appVersion);
            metrics.addTag("pageType", pageType);
            // The debug flag splits reports into "debug" and "pro" environments.
            metrics.addTag("env", isDebug ? "debug" : "pro");
            metrics.addTag("detectDelayTime", Long.toString(delayTime));
            // Any exception from building or sending the metric is dropped, so a failed report
            // leaves no trace and the caller is not notified.
            metrics.send();

            LogUtil2.logMessage("## White page indicator reported isWhite:" + isWhite + " isDebug:" + isDebug);
        } catch (Exception ex) {

        }
    }

    /**
     * 获取当前网络类型
     */
    private static String getNetworkType(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2bb8b0476d5d258d9199a00484a46789", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2bb8b0476d5d258d9199a00484a46789");
        }
        int networkType = NetworkUtils.getNetworkType(context);
        // Codes -1 to 4 map to no network, WIFI, WAP, 2G, 3G and 4G labels. Any other code,
        // including newer network types, is reported as "未知网络" (unknown network).
        switch (networkType) {
            case -1:
                return "无网络";
            case 0:
                return "WIFI";
            case 1:
                return "WAP";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            default:
                return "未知网络";
        }
    }

    /**
     * 返回运营商名称
     */
    private static String getCarrierName(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d4d433a353c38ea0f85f0fe6642fe2e6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d4d433a353c38ea0f85f0fe6642fe2e6");
        }
        // Stays "unknown" for a null context, a missing TelephonyManager, an empty operator code,
        // an unmatched code or an exception.
        String carrierName = "unknown";
        if (context == null) {
            return carrierName;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator returns the SIM's MCC+MNC code, which is matched against fixed code
            // sets below.
            if (manager != null && !TextUtils.isEmpty(manager.getSimOperator())) {
                String operator = manager.getSimOperator();
                // The three code sets do not overlap, so at most one of these checks assigns a
                // name.
                if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                    carrierName = "中国移动";
                }
                if (operator.equals("46001") || operator.equals("46006")) {
                    carrierName = "中国联通";
                }
                if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
                    carrierName = "中国电信";
                }
            }
        } catch (Exception e) {

        }
        return carrierName;
    }
}
