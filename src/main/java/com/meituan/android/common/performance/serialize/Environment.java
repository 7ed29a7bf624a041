/*
 * Gathers device and app facts for performance reports. The constructor records the OS,
 * manufacturer, model, app version and mccmnc, while other values come from subclass getters or
 * are looked up through PerformanceManager's context on each call. getEnvironment turns part of
 * this data into a JSON object, and the count and limit getters expose the constants so a subclass
 * can override them. Screen size is the only computed value cached in a field. Subclasses must
 * provide the uuid, channel and token.
 */
package com.meituan.android.common.performance.serialize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.utils.AppUtil;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for creating an environment map.
 */
public abstract class Environment {

    /**
     * Defaults returned by the getters near the end of the class: 500 for both crash counts, 10
     * for the anr count and for both crash report limits, and 5 for the anr report limit.
     */
    public static final int MAX_CRASH_COUNT = 500;

    public static final int MAX_ANR_COUNT = 10;

    public static final int MAX_STORE_CRASH_COUNT = 500;

    public static final int CRASH_REPORT_LIMIT = 10;
    public static final int ANR_REPORT_LIMIT = 5;

    public static final int STORE_CRASH_REPORT_LIMIT = 10;

    public static ChangeQuickRedirect changeQuickRedirect;

    private String LOG_TAG;

    private String os;
    private String osVersion;
    private String sdkVersion;
    private String appVersion;
    private String deviceProvider;
    private String deviceType;
    private String mccmnc;
    private String sc;
    private String unionId;

    public Environment(Context context) {
        // When PatchProxy reports support, the whole else branch is skipped and every field,
        // LOG_TAG included, stays null.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "751fc1c543e35501a45bef0dce6e762e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "751fc1c543e35501a45bef0dce6e762e");
        } else {
            LOG_TAG = "MTPerformance.DefaultEnvironment";
            setOs("Android");
            setOsVersion(Build.VERSION.RELEASE);
            setSdkVersion("2.3.91");
            setDeviceProvider(Build.MANUFACTURER);
            setDeviceType(Build.MODEL);
            // Both AppUtil calls share one try, so if getVersionName throws, mccmnc is never set
            // either, while the fields assigned above keep their values.
            try {
                setAppVersion(AppUtil.getVersionName(context));//appVersion在此处赋值
                setMccmnc(AppUtil.getMccmnc(context));
            } catch (Throwable e) {
            }
        }
    }

    // ----下面分别为相应的字段----//
    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceProvider(String deviceProvider) {
        this.deviceProvider = deviceProvider;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMccmnc(String mccmnc) {
        this.mccmnc = mccmnc;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceProvider() {
        return deviceProvider;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMccmnc() {
        return mccmnc;
    }

    public String getAppnm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43b978cf5c667092ee6d19045815d682", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43b978cf5c667092ee6d19045815d682");
        }
        // With no context the name is empty text. If the lookup throws, for example when the
        // manifest has no meta-data bundle, the name also stays empty. A bundle without an
        // APP_NAME key yields null instead.
        Context context = PerformanceManager.getContext();
        if (context == null) {
            return "";
        }
        String nm = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            nm = appInfo.metaData.getString("APP_NAME");
        } catch (Throwable e) {
        }
        return nm;
    }

    public abstract String getUuid();

    /**
     * City id -1 and an empty city name are the defaults until a subclass overrides them.
     */
    public long getCityId() {
        return -1;
    }

    public String getCity() {
        return "";
    }

    public abstract String getCh();

    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0fe9c19129e95e79a6c049e5dd292048", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0fe9c19129e95e79a6c049e5dd292048");
        }
        String devId;
        // The context comes from PerformanceManager; if it is null, the first getSystemService
        // call throws and the outer catch returns DeviceId0.
        Context context = PerformanceManager.getContext();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice, androidId, wifiMac, BOARD, BRAND, CPU_ABI, DEVICE, DISPLAY, HOST, ID, MANUFACTURER, MODEL, PRODUCT, TAGS, TYPE, USER;
            tmDevice = null;
            BOARD = Build.BOARD;
            BRAND = Build.BRAND;
            CPU_ABI = Build.CPU_ABI;
            DEVICE = Build.DEVICE;
            DISPLAY = Build.DISPLAY;
            HOST = Build.HOST;
            ID = Build.ID;
            MANUFACTURER = Build.MANUFACTURER;
            MODEL = Build.MODEL;
            PRODUCT = Build.PRODUCT;
            TAGS = Build.TAGS;
            TYPE = Build.TYPE;
            USER = Build.USER;
            // Without phone-state permission getDeviceId throws SecurityException, and the hash
            // below is built instead.
            try {
                if (tm != null) tmDevice = tm.getDeviceId();
            } catch (Throwable e) {
                tmDevice = null;
            }
            // A non-empty telephony id is trimmed and used directly; otherwise a 15-character id
            // is hashed from device data below.
            if (!TextUtils.isEmpty(tmDevice)) {
                tmDevice = tmDevice.trim();
                devId = tmDevice;
            } else {
                // "35" followed by 13 digits derived from build properties
                String uniqueId = "35" +
                        (BOARD.length() % 10) + (BRAND.length() % 10) +
                        (CPU_ABI.length() % 10) + (DEVICE.length() % 10) +
                        (DISPLAY.length() % 10) + (HOST.length() % 10) +
                        (ID.length() % 10) + (MANUFACTURER.length() % 10) +
                        (MODEL.length() % 10) + (PRODUCT.length() % 10) +
                        (TAGS.length() % 10) + (TYPE.length() % 10) +
                        (USER.length() % 10);
                // androidId and wifiMac may end up null, and string concatenation then inserts the
                // text null, so the hash is still computed.
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                if (wm != null) {
                    try {
                        wifiMac = wm.getConnectionInfo().getMacAddress();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        wifiMac = null;
                    }
                } else {
                    wifiMac = null;
                }

                // The hash input joins the telephony value (null or empty on this path), the build
                // digits, androidId and wifiMac; e.g. a 7-character BOARD gives the digit 7 right
                // after 35, and a 12-character MODEL gives 2.
                String dataCat = tmDevice + uniqueId + androidId + wifiMac + null;

                MessageDigest md5 = null;
                try {
                    md5 = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                md5.update(dataCat.getBytes(), 0, dataCat.length());

                // An MD5 digest is 16 bytes, so the hex string built below is 32 characters long
                // before it is cut.
                byte[] digestArray = md5.digest();

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digestArray.length; i++) {
                    int v = digestArray[i] & 0xFF;
                    // Values up to 0xF get a leading zero, so every byte contributes exactly two
                    // hex digits; e.g. 0x0A becomes 0a, not a.
                    if (v <= 0xF) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(v));
                }
                sb = sb.delete(15, sb.length()); //取前15位
                devId = sb.toString().toUpperCase(); //大写

                devId = devId.trim();
            }
        } catch (Throwable throwable) {
            // Any throwable raised in the steps above ends here with the fixed id DeviceId0, e.g.
            // when no context is available.
            devId = "DeviceId0";
        }
        return devId;
    }

    public final String getSc() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc5cecf0c46d24ebed62892e8c4b22c6", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc5cecf0c46d24ebed62892e8c4b22c6");
        }
        // The first call that has a context computes width*height, e.g. 1080*1920, and caches it
        // in sc for later calls. A null context returns empty text and caches nothing, so a later
        // call can still compute the size.
        if (!TextUtils.isEmpty(sc)) {
            return sc;
        }
        Context context = PerformanceManager.getContext();
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sc = dm.widthPixels + "*" + dm.heightPixels;
        return sc;
    }

    public final String getNet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70908b7777c02b704f6ebd2fad54b54b", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70908b7777c02b704f6ebd2fad54b54b");
        }
        // Nothing is cached: AppUtil is asked on every call, and without a context the fixed text
        // 未知 is returned.
        Context context = PerformanceManager.getContext();
        if (context == null) {
            return "未知";
        }
        return AppUtil.getCurrentClassNetworkType(context);
    }

    public abstract String getToken();

    /**
     * This method and the two after it return empty text by default, for subclasses to override.
     */
    public String getApkHash() {
        return "";
    }

    public String getUid() {
        return "";
    }

    public String getCrashOption() {
        return "";
    }

    public JSONObject getEnvironment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa4f02a6fc566401ea3f464637d8bbfc", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa4f02a6fc566401ea3f464637d8bbfc");
        }
        // The deviceId key carries getUuid, not getDeviceId, and a null uuid becomes empty text.
        // Other null values, such as a missing appVersion or token, leave their key out, because
        // org.json's put with a null value removes the mapping.
        JSONObject object = new JSONObject();
        try {
            object.put("os", os);
            object.put("token", getToken());
            object.put("osVersion", osVersion);
            object.put("sdkVersion", sdkVersion);
            object.put("appVersion", appVersion);
            object.put("deviceProvider", deviceProvider);
            object.put("deviceId", getUuid() == null ? "" : getUuid());
            object.put("deviceType", deviceType);
            object.put("mccmnc", mccmnc);
        } catch (JSONException e) {
            LogUtil.e("MTPerformance.DefaultEnvironment", "DefaultEnvironment - getEnvironment :" + e.getMessage(), e);
        }
        return object;
    }

    /**
     * These getters return the class constants, so a subclass can override any of them to change
     * the value it reports.
     */
    public int getMaxCrashCount() {
        return MAX_CRASH_COUNT;
    }

    public int getMaxAnrCount() {
        return MAX_ANR_COUNT;
    }

    public int getMaxStoreCrashCount() {
        return MAX_STORE_CRASH_COUNT;
    }

    public int getStoreCrashReportLimit() {
        return STORE_CRASH_REPORT_LIMIT;
    }

    public int getCrashReportLimit() {
        return CRASH_REPORT_LIMIT;
    }

    public int getAnrReportLimit() {
        return ANR_REPORT_LIMIT;
    }

    /**
     * No call factory and no startup key by default; callers get null unless a subclass supplies
     * one.
     */
    public RawCall.Factory getCallFactory() {
        return null;
    }

    public String getStartupKey() {
        return null;
    }
}
