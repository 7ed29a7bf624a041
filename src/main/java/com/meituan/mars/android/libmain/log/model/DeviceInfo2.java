/*
 * Builds the per-file JSON that carries one log file's encoded content together with device and
 * app details. The device fields are static: collectDeviceInfo fills them from Build, the
 * telephony service, the package manager and ConfigProvider, and all instances share them. It must
 * therefore run before instances are serialized, or those fields are left out of the JSON. Each
 * instance holds only its creation time and content, and toJsonString merges both sets into one
 * object.
 */
package com.meituan.mars.android.libmain.log.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.meituan.mars.android.libmain.provider.ConfigProvider;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采集设备、业务相关信息，在跟着每日志文件一起上传上去
 */
public class DeviceInfo2 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Starts true and keeps that value until collectDeviceInfo reads the real process state.
     */
    private static boolean isMainProc = true;
    private static String phoneModel;             //手机型号
    private static String systemVersion;          //安卓版本
    private static String userId;                //用户ID
    private static String uuid;
    private static String imei;
    private static String sdkVersion;            //版本
    private static String loggerVersion;
    private static boolean isDebug;
    private static String packageInfo;           //包名:版本名
    /**
     * Set at construction, so it is the time the upload body was built.
     */
    private String time;                    //本地时间
    private String content;

    public DeviceInfo2(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, quickRedirect, false, "0497dc7ffecc4d4d0b3edde523483ae0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, quickRedirect, false, "0497dc7ffecc4d4d0b3edde523483ae0");
            return;
        }
        // Fixed pattern yyyy-MM-dd HH:mm:ss with Locale.CHINA, in the device's default time zone.
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        this.content = content;
    }

    /**
     * 收集设备信息，也是上传的设备信息
     */
    @SuppressLint("MissingPermission")
    public static void collectDeviceInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "b91ba3a5a767a5a4560724e50a1573b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "b91ba3a5a767a5a4560724e50a1573b6");
            return;
        }
        phoneModel = Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
        isDebug = LocationUtils.isBuildConfigDebug(context);
        // Hard-coded logger version sent with every file.
        loggerVersion = "1.6";

        try {
            // Any failure, such as a missing permission or no telephony service, is swallowed, and
            // imei keeps its previous value (null on the first call).
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Throwable ignore) {
        }
        packageInfo = buildPackageInfo(context);

        // ConfigProvider decides main-process status, replacing the true default.
        isMainProc = ConfigProvider.getInstance(context).isMainProc();
    }

    /**
     * 序列化为json
     */
    public String toJsonString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e2a7ae85cd43eabcf1120f6e52e0800e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e2a7ae85cd43eabcf1120f6e52e0800e");
        }
        // putOpt skips null values, so any field still null is left out of the JSON rather than
        // written as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("time", time);
            jsonObject.putOpt("phone_model", phoneModel);
            jsonObject.putOpt("system_version", systemVersion);
            jsonObject.putOpt("UserID", userId);
            jsonObject.putOpt("UUID", uuid);
            jsonObject.putOpt("IMEI", imei);
            jsonObject.putOpt("sdk_version", sdkVersion);
            jsonObject.putOpt("logger_version", loggerVersion);
            jsonObject.putOpt("content", content);
            jsonObject.putOpt("isDebug", isDebug);
            jsonObject.putOpt("packageInfo", packageInfo);
            jsonObject.putOpt("isMainProc", isMainProc);
            return jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.log(getClass(), e);
        }
        // A null return makes buildUploadBody give up on that file's upload.
        return null;
    }

    private static String buildPackageInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "e42ff8868271624194d8307132ef538e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "e42ff8868271624194d8307132ef538e");
        }
        // The result has the form packageName:versionName; the name comes from the application
        // context, but the version is looked up with the given context's package name.
        String pkgName = context.getApplicationContext().getPackageName();
        PackageManager pkgManager = context.getPackageManager();
        try {
            String ver = pkgManager.getPackageInfo(context.getPackageName(), 0).versionName;
            return pkgName + ":" + ver;
        } catch (Throwable t) {
            LogUtils.log(DeviceInfo2.class, t);
        }
        // Null on failure, and toJsonString then omits packageInfo.
        return null;
    }
}
