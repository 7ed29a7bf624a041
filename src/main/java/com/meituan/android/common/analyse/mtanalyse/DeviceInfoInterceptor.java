/*
 * Fills an analytics parameter map with device facts drawn from the Context given at construction:
 * a device identifier, client type, model, OS release, screen size and network type. process is
 * the entry point and calls getDeviceId, getScreenInfo and getNetWork in turn, each reading system
 * services through the stored Context. The identifier comes from the telephony service when one is
 * available, otherwise from an MD5 hash of build fields, the Android ID and the Wi-Fi MAC address.
 * Every method first asks PatchProxy whether a redirect applies and, if so, returns its result
 * without running the body.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

//设备相关数据拦截器
public class DeviceInfoInterceptor implements AnalyseInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the constructor and read by every lookup below; a null context makes
     * getScreenInfo throw out of process, since that method has no catch.
     */
    public Context mContext;

    public DeviceInfoInterceptor(Context mContext) {
        Object[] args = {mContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0b7fe8927c68aa93f5e94f55382243c4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0b7fe8927c68aa93f5e94f55382243c4");
            return;
        }
        this.mContext = mContext;
    }

    @Override
    public void process(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "167fd61b72559842a7f113c447b927c9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "167fd61b72559842a7f113c447b927c9");
            return;
        }
        // Keys already present in the map are overwritten, and the identifier's telephony and
        // hashing work is redone on every call because nothing is cached.
        map.put("did", getDeviceId());
        map.put("ct", "android");
        map.put("dm", Build.MODEL);
        map.put("os", Build.VERSION.RELEASE);
        map.put("sc", getScreenInfo());
        map.put("net", getNetWork());
    }

    public String getOperator(TelephonyManager telephonyManager) {
        Object[] args = {telephonyManager};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "51c742287fe2c45da037e6b5897cf9a0", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "51c742287fe2c45da037e6b5897cf9a0");
        }
        String simOperator = telephonyManager.getSimOperator();
        // Matches when the SIM operator string contains 460 anywhere; the two characters at
        // indexes 3 and 4 then pick a label, so 01, 03, and 00 or 02 each give one fixed carrier
        // name, while any other code or a null string gives empty.
        return (simOperator == null || !simOperator.contains("460")) ? "" : "01".equals(simOperator.substring(3, 5)) ? "中国联通" : "03".equals(simOperator.substring(3, 5)) ? "中国电信" : ("00".equals(simOperator.substring(3, 5)) || "02".equals(simOperator.substring(3, 5))) ? "中国移动" : "";
    }

    public String getNetWork() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0fc522909821771a85030217f601ff6e", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "0fc522909821771a85030217f601ff6e");
        }
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.mContext.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                int type = activeNetworkInfo.getType();
                // Types 1 and 0 are ConnectivityManager's Wi-Fi and mobile constants; any other
                // active type, no active network, or any thrown error gives an empty string.
                if (type == 1) {
                    return "WIFI";
                }
                return type == 0 ? "MOBILE" : "";
            }
            return "";
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }

    public String getScreenInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2b8fe00c2269b7d1a537c60fe8d8428f", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "2b8fe00c2269b7d1a537c60fe8d8428f");
        }
        DisplayMetrics displayMetrics = this.mContext.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Height comes first, so a display 1080 pixels wide and 1920 tall gives 1920*1080.
        return height + "*" + width;
    }

    public String getDeviceId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dc1e62b514e88683064ccb3e8d22fbff", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "dc1e62b514e88683064ccb3e8d22fbff");
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.mContext.getSystemService("phone");
            // A failed lookup here, such as a missing phone-state permission, leaves deviceId
            // null so the hash fallback below is used.
            String deviceId = null;
            try {
                deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-empty telephony identifier is returned trimmed and the hash is skipped.
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId.trim();
            }
            // Starts with the fixed text 35 and appends the last digit of each of thirteen Build
            // string lengths, giving 15 characters; for example a BOARD of seven characters adds 7
            // and a BRAND of ten adds 0.
            String buildInfo = ("35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)) + (Build.USER.length() % 10);
            // A null Android ID or MAC address is joined into the hash input as the text null
            // rather than skipped.
            String androidId = Settings.Secure.getString(this.mContext.getContentResolver(), "android_id");
            WifiManager wifiManager = (WifiManager) this.mContext.getApplicationContext().getSystemService("wifi");
            byte[] digest = null;
            String macAddress = null;
            if (wifiManager != null) {
                try {
                    macAddress = wifiManager.getConnectionInfo().getMacAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // the trailing null is appended as the text "null" to the hashed input
            String source = ((deviceId + buildInfo) + androidId) + macAddress + (String) null;
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if (messageDigest != null) {
                // An MD5 digest is 16 bytes, so the loop below builds 32 hex characters.
                messageDigest.update(source.getBytes(), 0, source.length());
                digest = messageDigest.digest();
            }
            if (digest != null) {
                String hex = "";
                for (byte b : digest) {
                    // Masking with 255 turns a signed byte into 0 to 255, so -1 becomes ff; values
                    // up to 15 get a leading zero, so 10 becomes 0a and each byte takes exactly
                    // two characters.
                    int i = b & 255;
                    if (i <= 15) {
                        hex = hex + "0";
                    }
                    hex = hex + Integer.toHexString(i);
                }
                String upperCase = hex.toUpperCase();
                // Only the first 15 of the 32 upper-cased hex characters are returned.
                return (upperCase.length() > 15 ? upperCase.substring(0, 15) : upperCase).trim();
            }
            // DeviceId0 is the fixed result both when no MD5 instance is available and, through
            // the outer catch, when any step above throws an Exception.
            return "DeviceId0";
        } catch (Exception ignored) {
            return "DeviceId0";
        }
    }
}
