/*
 * Filters stored setting guides down to those whose device condition is still unmet, then writes
 * the result back through SettingGuideStore. Each list method reads its list from the store and
 * probes the device once for battery-optimization exemption, power-save mode, Wi-Fi sleep policy
 * and, in the visible case, ring volume and charging state. It then tests each guide by its string
 * id, calling the notification helpers per guide, and saves and returns what passes.
 * getVisibleSettingGuides keeps unknown ids, while getBackgroundSettingGuides drops them and never
 * selects 107 or 109.
 */
package com.sankuai.meituan.keepalive.util;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.keepalive.KeepAliveUtils;
import com.sankuai.meituan.keepalive.NotificationListenerHelper;
import com.sankuai.meituan.keepalive.product.PowerConnectedReceiver;
import com.sankuai.meituan.keepalive.product.SettingGuide;
import com.sankuai.meituan.keepalive.sniffer.SnifferLogger;

import java.util.ArrayList;
import java.util.List;

public class GuideUtil {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Example: stored ids 100, 101 and 999, an app not exempt from battery optimization, and
     * power-save off; this returns 100 and 999.
     */
    public static ArrayList<SettingGuide> getVisibleSettingGuides(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "91d4a6978cc241e0b54eb7889f50e5af", 4611686018427387904L)) {
            return (ArrayList<SettingGuide>) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "91d4a6978cc241e0b54eb7889f50e5af");
        }

        List<SettingGuide> settingGuides = SettingGuideStore.getSettingGuides();

        Log.e("GuideUtil", "---->>getSettingGuideList: " + settingGuides);

        // A null store result is treated as empty, so an empty list is then saved and returned.
        if (settingGuides == null) {
            settingGuides = new ArrayList<>();
        }

        ArrayList<SettingGuide> visibleSettingGuides = new ArrayList<>();
        // Each default hides its guide when the probe fails: exemption true hides 100, power-save
        // false hides 101, Wi-Fi sleep true hides 102.
        boolean batteryWhiteList = true;
        boolean isPowerSave = false;
        boolean isAudioZero = false;
        boolean isWifiSleep = true;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        boolean isCharging = PowerConnectedReceiver.getIsCharging();
        if (powerManager == null) {
            //防止获取不到系统service时会一直弹窗，所以初始值为有，弹窗机制简单粗暴
        } else {
            try {
                // isIgnoringBatteryOptimizations exists only from API 23, so older devices count
                // as exempt. If this call throws, both flags keep their defaults; if only the
                // power-save call throws, the exemption result is kept.
                batteryWhiteList = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                isPowerSave = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && powerManager.isPowerSaveMode();
            } catch (Exception e) {
                KeepAliveUtils.logException(e);
            }
        }

        // isSystemVolumeZero returns true only for a positive ring volume. So this flag is true
        // when the ring volume is 0 or no AudioManager exists, and that shows guide 107.
        isAudioZero = !isSystemVolumeZero(context.getApplicationContext());

        try {
            // True only when the policy equals WIFI_SLEEP_POLICY_NEVER; a missing setting leaves
            // it true and keeps guide 102 hidden.
            isWifiSleep = Settings.System.getInt(context.getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY)
                    == Settings.Global.WIFI_SLEEP_POLICY_NEVER;
        } catch (Settings.SettingNotFoundException e) {
            KeepAliveUtils.logException(e);
        }

        // 按设置项id判断是否需要展示，未知id默认展示
        for (SettingGuide settingGuide : settingGuides) {
            boolean isVisible = true;
            // Each known id maps to one condition; 110 and 113 query the notification helpers for
            // every matching guide rather than once before the loop.
            if ("100".equals(settingGuide.id)) {
                isVisible = !batteryWhiteList;
            } else if ("101".equals(settingGuide.id)) {
                isVisible = isPowerSave;
            } else if ("107".equals(settingGuide.id)) {
                isVisible = isAudioZero;
            } else if ("109".equals(settingGuide.id)) {
                isVisible = isCharging;
            } else if ("102".equals(settingGuide.id)) {
                isVisible = !isWifiSleep;
            } else if ("110".equals(settingGuide.id)) {
                isVisible = !isKeepAliveEnabled(context);
            } else if ("113".equals(settingGuide.id)) {
                isVisible = !isNotificationPolicyGranted(context);
            }

            if (isVisible) {
                visibleSettingGuides.add(settingGuide);
            }
        }

        //将下发的字段规范本地化
        try {
            // A failure while saving is only logged, and the filtered list is still returned.
            SettingGuideStore.saveSettingGuides(visibleSettingGuides);
        } catch (Exception e) {
            //List转json过程发生错误
            SnifferLogger.logWithExtra("keepalive", "list_to_gson", "list_to_Json", e.getMessage());
        }
        return visibleSettingGuides;

    }

    /**
     * Works like getVisibleSettingGuides but over the auto list, and ids 107, 109 and unknown ones
     * are never selected. For example, ids 100, 109 and 999 yield at most 100.
     */
    public static ArrayList<SettingGuide> getBackgroundSettingGuides(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "6864ffa38c915e15223586e8f4106247", 4611686018427387904L)) {
            return (ArrayList<SettingGuide>) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "6864ffa38c915e15223586e8f4106247");
        }
        List<SettingGuide> settingGuides = SettingGuideStore.getAutoSettingGuides();
        if (settingGuides == null) {
            settingGuides = new ArrayList<>();
        }

        ArrayList<SettingGuide> needOpenSettingGuides = new ArrayList<>();
        boolean batteryWhiteList = true;
        boolean isPowerSave = false;
        boolean isWifiSleep = true;

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (powerManager == null) {
            //防止获取不到系统service时会一直弹窗，所以初始值为有，弹窗机制简单粗暴
        } else {
            try {
                batteryWhiteList = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                isPowerSave = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && powerManager.isPowerSaveMode();
            } catch (Exception e) {
                KeepAliveUtils.logException(e);
            }
        }

        try {
            isWifiSleep = Settings.System.getInt(context.getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY)
                    == Settings.Global.WIFI_SLEEP_POLICY_NEVER;
        } catch (Settings.SettingNotFoundException e) {
            KeepAliveUtils.logException(e);
        }

        // 按设置项id判断是否需要开启，未知id默认不需要
        for (SettingGuide settingGuide : settingGuides) {
            // Defaults to false, the reverse of the visible list, so only the five handled ids can
            // be selected.
            boolean needOpen = false;
            if ("100".equals(settingGuide.id)) {
                needOpen = !batteryWhiteList;
            } else if ("101".equals(settingGuide.id)) {
                needOpen = isPowerSave;
            } else if ("102".equals(settingGuide.id)) {
                needOpen = !isWifiSleep;
            } else if ("110".equals(settingGuide.id)) {
                needOpen = !isKeepAliveEnabled(context);
            } else if ("113".equals(settingGuide.id)) {
                needOpen = !isNotificationPolicyGranted(context);
            }

            if (needOpen) {
                needOpenSettingGuides.add(settingGuide);
            }
        }

        //将自启动引导相应字段规范本地化
        try {
            SettingGuideStore.saveAutoSettingGuides(needOpenSettingGuides);
        } catch (Exception e) {
            SnifferLogger.logWithExtra("keepalive", "list_to_gson", "list_to_Json", e.getMessage());
        }

        return needOpenSettingGuides;

    }

    /**
     * Returns true only when an AudioManager exists and the STREAM_RING volume is above 0. If
     * reading the volume throws, it stays 0 and the result is false.
     */
    public static boolean isSystemVolumeZero(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "1fd19258f974edb304a37cd78eafcf86", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "1fd19258f974edb304a37cd78eafcf86");
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = 0;
        if (audioManager != null) {
            try {
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            } catch (Exception e) {
                KeepAliveUtils.logException(e);
            }
        } else {
            return false;
        }
        if (currentVolume <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isKeepAliveEnabled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "542da7adf850f15810369da92bfe9fea", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "542da7adf850f15810369da92bfe9fea");
        }
        // 如果传进来的context为空，默认是有
        if (context == null) {
            return true;
        } else {
            // Requests that the listener be enabled before reading its state, so the returned
            // value is the state after that request.
            NotificationListenerHelper.setNotificationListenerEnabled(context, true);
            return NotificationListenerHelper.isNotificationListenerEnabled(context);
        }
    }

    public static boolean isNotificationPolicyGranted(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "33fd88fde5b1623f2c339b7e39c91d78", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "33fd88fde5b1623f2c339b7e39c91d78");
        }
        // Returns false without a NotificationManager, true below API 24 without asking, and true
        // if the check throws; guide 113 is selected only on false.
        NotificationManager manager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(manager==null){
            return false;
        }
        try {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || manager.isNotificationPolicyAccessGranted();
        } catch (Exception ex) {
            KeepAliveUtils.logException(ex);
        }
        return true;
    }
}
