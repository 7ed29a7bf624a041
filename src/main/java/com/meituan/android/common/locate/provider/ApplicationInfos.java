/*
 * Keeps process-wide identity and app details for location requests. A lazily created singleton
 * records the host package name and version. Static fields carry the user id, uuid, process id,
 * requested city id and auth key that callers set and read.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

/**
 * 程序的静态信息类
 */
public class ApplicationInfos {
    public String platformName;
    public String platformVersion;

    private static ApplicationInfos applicationInfos = null;

    /**
     * Synchronized so concurrent first calls create one instance; later calls return it even when
     * given a different context.
     */
    public static synchronized ApplicationInfos getInstance(Context context) {
        if (applicationInfos == null) {
            applicationInfos = new ApplicationInfos(context);
        }
        return applicationInfos;
    }

    private static String userid = "";
    private static String uuid = "";
    private static int processId;
    private static int requestCityid;
    private static String AppAuthkey;

    public static String getAppAuthkey() {
        return AppAuthkey;
    }

    public static void setAppAuthkey(String api) {
        AppAuthkey = api;
    }

    /**
     * 获取userid
     */
    public static String getUserid() {
        return userid;
    }

    /**
     * 获取userid，仅返回userid，无渠道
     */
    public static String getUseridNoChannel() {
        // 缓存userid
        String cacheUserID = "";
        // Falls back to the copy stored through LocationUtils when no id was set in memory.
        if(TextUtils.isEmpty(userid)){
            cacheUserID = LocationUtils.getUseridFromSP();
        } else {
            cacheUserID = userid;
        }
        if(TextUtils.isEmpty(cacheUserID))
            return "";
        if(cacheUserID.contains(":")){
            // Only the part after the first colon is kept: "7:123" yields "123" and "a:b:c" yields
            // "b". For "7:", split drops trailing empty strings and leaves one element, so an
            // empty string is returned.
            String[] userIfserIDArr = cacheUserID.split(":");
            if(userIfserIDArr != null && userIfserIDArr.length > 1 && !TextUtils.isEmpty(userIfserIDArr[1])){
                return userIfserIDArr[1];
            }else{
                return "";
            }
        }else{
            return cacheUserID;
        }
    }

    public static void setUserid(String uuid) {
        // The parameter named uuid is written to userid, not to the uuid field.
        userid = uuid;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String uuid) {
        ApplicationInfos.uuid = uuid;
    }

    public static int getProcessId() {
        return processId;
    }

    public static void setProcessId(int processId) {
        ApplicationInfos.processId = processId;
    }

    public static void setRequestCityId(int id) {
        requestCityid = id;
    }

    public static int getRequestCityid() {
        return requestCityid;
    }


    public ApplicationInfos(Context ctx) {
        // With a null context both platform fields stay null.
        if (null == ctx) {
            return;
        }
        this.platformName = ctx.getPackageName();
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(this.platformName, 0);
            platformVersion = info.versionName;
        } catch (Exception e) {
            // A failed package lookup is only logged, leaving platformVersion null.
            LogUtils.log(getClass(), e);
        }
    }
}
