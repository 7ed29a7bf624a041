/*
 * Gathers app version, OS level, whether the package in MT_PACKAGENAME is installed, account, push
 * and device identifiers, and device brand and model into a flat map of strings. It returns the
 * map to the page as one JSON string. Lookup failures leave defaults in place rather than failing
 * the call.
 */
package com.meituan.tripBiz.library.hybrid.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Keep;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.google.gson.Gson;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.android.base.BaseConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class GetAppInfoJsHandler extends BaseJsHandler {
    /**
     * Package name that checkAppInstalled searches for to fill the "meituanapp" entry.
     */
    private static final String MT_PACKAGENAME = "com.sankuai.meituan";


    @Override
    public void exec() {
        LogUtil.d("tripBiz", this.getClass().getName());
        // Defaults survive if getPackageInfo throws. The OS level is also assigned inside the try,
        // so it reports 0 in that case too.
        String versionName = "";
        int versionCode = 0;
        int osVersionCode = 0;
        Context context = mJsHost.getContext();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            osVersionCode = Build.VERSION.SDK_INT;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A HashMap keeps no key order, so the JSON key order is not fixed.
        Map<String, String> sortedMapAll = new HashMap<>();
        sortedMapAll.put("versioncode", String.valueOf(versionCode));
        sortedMapAll.put("versionname", versionName);
        sortedMapAll.put("osversion", String.valueOf(osVersionCode));
        sortedMapAll.put("meituanapp", String.valueOf(checkAppInstalled(context, MT_PACKAGENAME)));
        // String.valueOf turns a null reference into the text "null" rather than failing.
        sortedMapAll.put("accountid", String.valueOf(BaseConfig.userId));
        sortedMapAll.put("pushtoken", String.valueOf(BaseConfig.pushToken));
        // The channel id 112 and the OS type 2 are fixed values sent on every call.
        sortedMapAll.put("channelid", String.valueOf(112));
        sortedMapAll.put("deviceid", BaseConfig.MT_UUID);
        sortedMapAll.put("ostype", String.valueOf(2));
        sortedMapAll.put("brand", Build.BRAND);
        sortedMapAll.put("model", Build.MODEL); //实际型号
        // Gson turns the map into a JSON text, which goes back as a string, not as a JSONObject.
        jsCallback(new Gson().toJson(sortedMapAll));
    }


    /**
     * 根据包名判断应用是否已安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return true 已安装，false 未安装
     */
    private boolean checkAppInstalled(Context context, String packageName) {
        // A null or empty name returns false without querying the package manager.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        // Every installed package is listed with flags 0 and then scanned, so the cost grows with
        // the number of installed apps.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos == null || packageInfos.isEmpty()) {
            return false;
        }
        // The scan returns true on the first exact name match and false once the list is
        // exhausted.
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageName.equals(packageInfos.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }


}
