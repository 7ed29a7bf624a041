/*
 * Holds the FMP monitoring switches and page lists parsed from the remote Horn config
 * "mrn_fmp_android_meituan", kept in static fields that all callers share. init first loads the
 * last saved config string from CIP storage and parses it synchronously, then registers a Horn
 * callback. Each later push is saved back to CIP storage and parsed again through the same update
 * method. Readers such as isEnableFmpMonitor and the getters only read these fields, so before
 * init runs every flag is false and both lists are null.
 */
package com.meituan.android.mrn.config;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.monitor.MRNFsTimeLoggerImpl;
import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.hotel.android.hplus.fmplog.MockUrlInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MRNFmpHornConfig {
    /**
     * CIP storage key under which the raw config JSON is saved after each push and from which it
     * is reloaded at startup.
     */
    private static String CIP_KEY_MRN_FMP_ANDROID_MEITUAN = "CIP_KEY_MRN_FMP_ANDROID_MEITUAN";

    /**
     * When set and PatchProxy reports support, each guarded method passes its arguments to
     * PatchProxy.accessDispatch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 是否开启SDK
    private static boolean sdkEnable;

    // 页面黑名单
    private static List<String> pageBlackList;

    // 默认的采样比例
    private static boolean defaultSamplingRate;

    // 单独的采样比例
    private static boolean specifySamplingRate;

    // 是否增加自定义Tag
    private static boolean enableAddCustomTag;

    // 是否更改FMP startTime
    private static boolean enableSetStartTime;

    // 单独采样列表
    private static ArrayList<String> specifySamplingList;

    /**
     * Loading the cache before registering gives callers usable values right away; a Horn callback
     * may replace them later. An exception from either step is reported through BabelUtil rather
     * than thrown to the caller.
     */
    public static void init(final Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2db7019d82fda219611fe9a5ccb02e9a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "2db7019d82fda219611fe9a5ccb02e9a");
            return;
        }
        try {
            getFmpHornFromCIP(context);
            Horn.register("mrn_fmp_android_meituan", new HornCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean enable, String config) {
                    Object[] callbackArgs = {new Byte(enable ? (byte) 1 : (byte) 0), config};
                    ChangeQuickRedirect callbackRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(callbackArgs, this, callbackRedirect, false,
                            "d9ec98d88724bd5cbf494be32b251985", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(callbackArgs, this, callbackRedirect, false,
                                "d9ec98d88724bd5cbf494be32b251985");
                        return;
                    }
                    // isCache is false here, so a pushed non-empty string is persisted for the
                    // next start.
                    updateByFmpHorn(enable, config, context, false);
                }
            });
        } catch (Exception e) {
            BabelUtil.babel("[MRNFmpHornConfig@init]", e);
        }
    }

    private static void getFmpHornFromCIP(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c00996ba64b7f3fb8ff1630b3d5856d0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "c00996ba64b7f3fb8ff1630b3d5856d0");
            return;
        }

        // 从CIP缓存中读取配置，同步更新配置
        boolean hornResult = true;
        // With the empty default and result true, a missing cache still resets every flag to
        // false, because an empty string takes the disable branch in updateByFmpHorn.
        String hornCache = MRNCIPStorageCenter.getString(context, CIP_KEY_MRN_FMP_ANDROID_MEITUAN, "");
        updateByFmpHorn(hornResult, hornCache, context, true);
    }

    private static void updateByFmpHorn(boolean result, String fmpHornConfig, Context context, boolean isCache) {
        Object[] args = {new Byte(result ? (byte) 1 : (byte) 0), fmpHornConfig, context,
                new Byte(isCache ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "778f8c45f69e1b0b8f7dbf2c51366655",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "778f8c45f69e1b0b8f7dbf2c51366655");
            return;
        }

        try {
            // A disabled or empty config turns off all five flags but leaves both lists as they
            // were; because sdkEnable is checked first, the old sampling list then has no effect
            // in isEnableFmpMonitor.
            if (!result || TextUtils.isEmpty(fmpHornConfig)) {
                sdkEnable = false;
                defaultSamplingRate = false;
                specifySamplingRate = false;
                enableAddCustomTag = false;
                enableSetStartTime = false;
                return;
            }
            // 缓存hornConfig
            if (!isCache) {
                // The string is saved before parsing, so a string that fails to parse is still
                // cached and will be parsed again at the next init.
                MRNCIPStorageCenter.setString(context, CIP_KEY_MRN_FMP_ANDROID_MEITUAN, fmpHornConfig);
            }
            // optBoolean yields false for a missing key, so any switch absent from the JSON
            // defaults to off.
            JSONObject mainObject = new JSONObject(fmpHornConfig);

            // 是否开启Android SDK
            sdkEnable = mainObject.optBoolean("sdkEnable");

            // 页面黑名单
            JSONArray pageBlackArray = mainObject.optJSONArray("pageBlacklist");
            // A fresh list is built on every update, so entries from an earlier config are
            // dropped. A non-string element makes the cast throw; the catch below logs it, and
            // fields assigned after that point keep their previous values.
            pageBlackList = new ArrayList<String>();
            if (pageBlackArray != null) {
                for (int i = 0; i < pageBlackArray.length(); i++) {
                    pageBlackList.add((String) pageBlackArray.get(i));
                }
            }

            // 所有页面的采样比例
            defaultSamplingRate = mainObject.optBoolean("defaultSamplingRate");

            // 指定列表页面的采样比例
            specifySamplingRate = mainObject.optBoolean("specifySamplingRate");

            // 是否增加自定义Tag
            enableAddCustomTag = mainObject.optBoolean("enableAddCustomTag");

            // 是否更改 FMP startTime
            enableSetStartTime = mainObject.optBoolean("enableSetStartTime", false);

            specifySamplingList = new ArrayList<String>();
            JSONArray specifySamplingArray = mainObject.optJSONArray("specifySamplingList");
            if (specifySamplingArray != null) {
                for (int i = 0; i < specifySamplingArray.length(); i++) {
                    specifySamplingList.add((String) specifySamplingArray.get(i));
                }
            }
        } catch (Exception e) {
            BabelUtil.babel("[MRNFmpHornConfig@updateByFmpHorn]", e);
        }
    }

    /**
     * The debug panel or mock mode forces monitoring on regardless of config. Otherwise, with
     * sdkEnable true and specifySamplingList ["a"], pageRouter "a" returns specifySamplingRate,
     * while "b" or null returns defaultSamplingRate.
     */
    public static boolean isEnableFmpMonitor(String pageRouter) {
        Object[] args = {pageRouter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3b084d07325f647c9a4fa8f43d83842c",
                4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "3b084d07325f647c9a4fa8f43d83842c")).booleanValue();
        }

        // debug
        if (MRNFsTimeLoggerImpl.isDebugPanelOpen) {
            return true;
        }
        if (MockUrlInterceptor.isMockEnabled()) {
            return true;
        }
        if (!sdkEnable) {
            return false;
        }

        //单独统计的采样列表
        ArrayList<String> list = getSpecifySamplingList();

        // 判定单独页面控制条件
        if (!ListUtils.isEmpty(list) && list.contains(pageRouter)) {
            return isSpecifySamplingRate();
        }

        // 判定没有被单独页面控制客户端都统计
        return isDefaultSamplingRate();

    }

    /**
     * Returns a copy, so callers cannot change the shared list; it is null until a non-empty
     * config has been parsed.
     */
    @SuppressWarnings("unchecked")
    public static List<String> getFmpPageBlackList() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "333ed075bc89859d756e4d09f838b2dc",
                4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(args, null, redirect, true,
                    "333ed075bc89859d756e4d09f838b2dc");
        }
        if (pageBlackList == null) {
            return null;
        }
        return new ArrayList<String>(pageBlackList);
    }

    private static boolean isDefaultSamplingRate() {
        return defaultSamplingRate;
    }

    private static boolean isSpecifySamplingRate() {
        return specifySamplingRate;
    }

    public static boolean enableAddCustomTag() {
        return enableAddCustomTag;
    }

    public static boolean enableSetStartTime() {
        return enableSetStartTime;
    }

    /**
     * Follows the same copy-or-null rule as the blacklist getter, so isEnableFmpMonitor reads a
     * snapshot of the list.
     */
    @SuppressWarnings("unchecked")
    private static ArrayList<String> getSpecifySamplingList() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4de11b168268b0b3acb97b761fd076fb",
                4611686018427387904L)) {
            return (ArrayList<String>) PatchProxy.accessDispatch(args, null, redirect, true,
                    "4de11b168268b0b3acb97b761fd076fb");
        }
        if (specifySamplingList == null) {
            return null;
        }
        return new ArrayList<String>(specifySamplingList);
    }
}
