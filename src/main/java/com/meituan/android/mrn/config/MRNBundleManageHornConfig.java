/*
 * Holds bundle-management settings read from the Horn remote config key, kept in static volatile
 * fields. init registers a callback that parses the JSON config into those fields, then replays
 * any cached config through the same callback. The getters read the fields, and the interval and
 * threshold getters substitute defaults for unset or too-small values. Call init before relying on
 * the getters; until then they return defaults, an empty list or false.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.android.mrn.utils.LoganUtil;

import java.util.ArrayList;
import java.util.List;

public class MRNBundleManageHornConfig {
    /**
     * Both the default and the floor for the storage threshold; getStorageThreshold never returns
     * less than this.
     */
    private static final long MIN_DEFAULT_THRESHOLD = 120;
    /**
     * Returned by getTimeInterval while no positive interval has been configured.
     */
    private static final long M_DEFAULT_INTERVAL = 7;
    private static final String HORN_KEY_MRN_BRIDGE_REPORT_CONFIG = "mrn_bundle_manage_config_android";
    private static final String KEY_BUNDLE_BLOCK_LIST = "block_list";
    private static final String KEY_BUNDLE_TIME_INTERVAL = "time_interval";
    private static final String KEY_STORAGE_THRESHOLD = "storage_threshold";
    private static final String KEY_SHOULD_MANAGE_STORAGE = "should_manage_storage";
    private static final String KEY_SHOULD_REPORT_MANAGEMENT = "should_report_manage";
    /**
     * Until a config sets them, these hold Java defaults (null, 0, false); volatile makes a write
     * by the callback visible to getters on other threads.
     */
    private static volatile List<String> mBlockList;
    private static volatile long mTimeInterval;
    private static volatile long mStorageThreshold;
    private static volatile boolean mShouldManageStorage;
    private static volatile boolean mShouldReportManagement;

    public static void init() {
        HornCallback mBridgeReportConfigCallback = new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String config) {
                // A failed or empty update is ignored, so previously applied values stay in
                // effect.
                if (isSuccess && !TextUtils.isEmpty(config)) {
                    try {
                        LoganUtil.i("[MRNBundleManageHornConfig@onChange]",config);
                        JsonElement jsonElement = new JsonParser().parse(config);
                        // Each key is applied on its own, so a key missing from a config keeps its
                        // earlier value. A bad value throws partway through: if time_interval is
                        // not numeric, block_list is already replaced but the later keys are
                        // skipped.
                        if (jsonElement.getAsJsonObject().has(KEY_BUNDLE_BLOCK_LIST)) {
                            JsonElement arrayBlockList = jsonElement.getAsJsonObject().get(KEY_BUNDLE_BLOCK_LIST);
                            // Replaces the whole list rather than merging with the previous one.
                            mBlockList = new Gson().fromJson(arrayBlockList, new TypeToken<List<String>>() {
                            }.getType());
                        }
                        if (jsonElement.getAsJsonObject().has(KEY_BUNDLE_TIME_INTERVAL)) {
                            mTimeInterval = jsonElement.getAsJsonObject().get(KEY_BUNDLE_TIME_INTERVAL).getAsLong();
                        }
                        if (jsonElement.getAsJsonObject().has(KEY_STORAGE_THRESHOLD)) {
                            mStorageThreshold = jsonElement.getAsJsonObject().get(KEY_STORAGE_THRESHOLD).getAsLong();
                        }
                        if (jsonElement.getAsJsonObject().has(KEY_SHOULD_MANAGE_STORAGE)) {
                            mShouldManageStorage = jsonElement.getAsJsonObject().get(KEY_SHOULD_MANAGE_STORAGE).getAsBoolean();
                        }
                        if (jsonElement.getAsJsonObject().has(KEY_SHOULD_REPORT_MANAGEMENT)) {
                            mShouldReportManagement = jsonElement.getAsJsonObject().get(KEY_SHOULD_REPORT_MANAGEMENT).getAsBoolean();
                        }
                    } catch (Throwable e) {
                        // The error is reported and swallowed, so a malformed config never reaches
                        // Horn or the caller of init.
                        BabelUtil.babel("[MRNBundleManageHornConfig@onChanged]",e);
                    }
                }
            }
        };
        // Registration comes first so later updates are received even when no cached config
        // exists.
        Horn.register(HORN_KEY_MRN_BRIDGE_REPORT_CONFIG, mBridgeReportConfigCallback);
        // Apply the cached config right away so values are available before the next Horn update
        String localConfig = Horn.accessCache(HORN_KEY_MRN_BRIDGE_REPORT_CONFIG);
        if (!TextUtils.isEmpty(localConfig)) {
            LoganUtil.i("[MRNBundleManageHornConfig@init]",localConfig);
            // Passes success as true so the cached string goes through the same parsing path as a
            // live update.
            mBridgeReportConfigCallback.onChanged(true, localConfig);
        } else {
            LoganUtil.i("[MRNBundleManageHornConfig@init]","local config is null");
        }
    }

    public static List<String> getBlockList() {
        // Lazily stores an empty list so callers never get null; a later config replaces it.
        if (mBlockList == null) {
            mBlockList = new ArrayList<>();
        }
        return mBlockList;
    }

    public static long getTimeInterval() {
        // A zero or negative interval, including the unset 0, falls back to 7; a configured 3 is
        // returned as 3.
        if (mTimeInterval <= 0) {
            return M_DEFAULT_INTERVAL;
        }
        return mTimeInterval;
    }

    public static long getStorageThreshold() {
        // A stored 100 or the unset 0 yields 120, while 500 is returned as is.
        if (mStorageThreshold <= MIN_DEFAULT_THRESHOLD) {
            return MIN_DEFAULT_THRESHOLD;
        }
        return mStorageThreshold;
    }

    public static boolean shouldManageStorage() {
        // Stays false unless a config explicitly sets the key to true.
        return mShouldManageStorage;
    }

    public static boolean shouldReportManagement() {
        return mShouldReportManagement;
    }
}
