/*
 * Returns "" when there is no application context or no stored value, so callers never need a null
 * check.
 */
package com.meituan.tripBiz.library.login;

import android.content.Context;

import com.meituan.android.base.BaseConfig;
import com.meituan.tripBiz.library.utils.SharedPrefsUtils;

/**
 * Reads the signed-in account's business session id ("lybsid" in the "loginStore" preferences,
 * which logout clears) for the requests that send it as ly_bsid.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    public static String getBsid() {
        Context context = BaseConfig.getContext();
        if (context == null) {
            return "";
        }
        return SharedPrefsUtils.getPreferences(context, "loginStore").getString("lybsid", "");
    }
}
