/*
 * Reports whether the debug request mock is on by reading one string from the app's default shared
 * preferences; nothing is stored or shared.
 */
package com.meituan.hotel.android.hplus.fmplog;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;

/**
 * The debug mock of the app's requests as the network stacks' MockUrlInterceptors apply it: on
 * while a mock URL prefix is set ("ADB_DEBUG_MOCK_URL" in the default preferences, set over adb
 * by automated runs). Page timing monitors every page while it is on.
 */
public class MockUrlInterceptor {
    private static final String KEY_MOCK_URL = "ADB_DEBUG_MOCK_URL";

    /**
     * False before BaseConfig has a context and when the value is missing or empty; any non-empty
     * prefix turns the mock on.
     */
    public static boolean isMockEnabled() {
        Context context = BaseConfig.getContext();
        return context != null
                && !TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_MOCK_URL, ""));
    }
}
