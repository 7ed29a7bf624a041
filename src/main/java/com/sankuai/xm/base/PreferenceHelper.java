package com.sankuai.xm.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.singleton.ApplicationSingleton;

/**
 * The IM SDK's own preferences file ("xm_sdk"), in the application's private storage.
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    public static SharedPreferences getPreferences() {
        return ApplicationSingleton.getInstance().getSharedPreferences("xm_sdk", Context.MODE_PRIVATE);
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
