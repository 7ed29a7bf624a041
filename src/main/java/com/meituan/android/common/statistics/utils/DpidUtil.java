/*
 * Reads device and install identifiers: a stored uuid from the bookinguuid preferences, the
 * Android ID, the hardware serial, and the wlan0 MAC address read through a shell command. Every
 * method first asks PatchProxy.isSupport whether a redirect applies and, if so, returns the
 * PatchProxy.accessDispatch result instead of running its own body. The Android ID and MAC are
 * kept in static fields after a non-empty read, so later calls skip the system lookup. getWifiMac
 * depends on execCommand for its raw value.
 */
package com.meituan.android.common.statistics.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Utility class for access identification. 提供设备相关标识的接口
 *
 */
public class DpidUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 读取本地缓存（bookinguuid）中的 uuid，没有时返回空字符串。
     * @param context
     * @return String uuid
     */
    public static String getUuid(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d11a6d9489b58d3fac5fc16961399778",
                6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d11a6d9489b58d3fac5fc16961399778");
        }
        // Uses the application context, so the lookup reads the same preferences whichever Context
        // the caller passes.
        return context.getApplicationContext().getSharedPreferences("bookinguuid", Context
                    .MODE_PRIVATE)
                    .getString("uuid", "");
    }

    private static String mAndroidID;

    /**
     * The id of the android device.
     * 没抛异常
     **/
    public static String getAndroidId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b78d62b92eea72e2898d8e8b0d69f7a6",
                6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b78d62b92eea72e2898d8e8b0d69f7a6");
        }
        // Re-queries only while the cached value is null or empty; an exception leaves the field
        // unchanged, so the next call tries again.
        if (TextUtils.isEmpty(mAndroidID)){
            try{
                mAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch(Exception e){
                //ignore
            }
        }
        return mAndroidID;
    }

    /**
     * 设备序列号。
     * API 26 及以上需要 READ_PHONE_STATE 权限，未授权时返回 null
     **/
    public static String getDeviceSerialNum(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ba6995d3cc83b377a1b5f1554d24d63f",
                6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ba6995d3cc83b377a1b5f1554d24d63f");
        }
        // Build.getSerial exists only from API 26; older releases read the static Build.SERIAL
        // field with no permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE) ?
                        Build.getSerial() : null;
            } catch (SecurityException e) {
                // A SecurityException from getSerial is mapped to null, the same result as a
                // denied permission.
                return null;
            }
        } else {
            return Build.SERIAL;
        }
    }

    // 动态权限判断
    private static boolean isPermissionGranted(Context context, String permission) {
        if (PatchProxy.isSupport(new Object[]{context, permission}, null, changeQuickRedirect, true, "17cfccbcbe9b6c8f66f7f04f98c94cca",
                6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, permission}, null, changeQuickRedirect, true, "17cfccbcbe9b6c8f66f7f04f98c94cca");
        }
        // True only for PERMISSION_GRANTED; any other result counts as denied.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private static String wifiMAC;
    public static String getWifiMac(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "200f3e082094c9c5c62775305537f995",
                6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "200f3e082094c9c5c62775305537f995");
        }
        if (TextUtils.isEmpty(wifiMAC)) {
            wifiMAC = execCommand("cat /sys/class/net/wlan0/address");
        }
        // The output of cat normally ends with a newline, so every non-empty value, fresh or
        // cached, has newlines removed before it is returned.
        if (!TextUtils.isEmpty(wifiMAC)){
            wifiMAC = wifiMAC.replace("\n","");
        }
        return wifiMAC;
    }

    // 执行 shell 命令并返回其输出，失败时返回 null
    private static String execCommand(String command){
        if (PatchProxy.isSupport(new Object[]{command}, null, changeQuickRedirect, true, "013a00979c9bf8dcf1b92401ca373953",
                6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{command}, null, changeQuickRedirect, true, "013a00979c9bf8dcf1b92401ca373953");
        }
        Process p = null;
        try{
            p = Runtime.getRuntime().exec(command);// 创建一个本地命令进程
            InputStreamReader in = new InputStreamReader(p.getInputStream());
            BufferedReader reader  = new BufferedReader(in);
            char[] buf = new char[5000];
            int length = 0;
            StringBuffer wifiMACBuffer = new StringBuffer();
            // Reads in chunks of up to 5000 chars until read returns -1 at end of stream, so
            // output longer than one buffer is still collected in full.
            while ((length = reader.read(buf)) > 0) {
                wifiMACBuffer.append(buf, 0, length);
            }
            // The output is read to the end before waitFor, so the child is not left blocked
            // writing to a full pipe while this thread waits.
            reader.close();
            // 等待命令执行完成以后才返回
            p.waitFor();
            return wifiMACBuffer.toString();
        }catch (Exception e){
            // A failed exec, read or interrupted wait yields null; getWifiMac then stores null and
            // retries on its next call.
            return null;
        }finally {
            // Runs on both the success and the failure path, so the child process is destroyed
            // either way.
            if (p != null) {
                // 销毁子进程
                p.destroy();
            }
        }
    }
}
