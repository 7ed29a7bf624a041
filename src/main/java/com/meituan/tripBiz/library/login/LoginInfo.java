/*
 * Static accessors for the two account values. The token becomes "" when the SDK has none, while
 * the account id is passed through exactly as BaseConfig holds it, null included.
 */
package com.meituan.tripBiz.library.login;

import com.meituan.android.base.BaseConfig;
import com.meituan.epassport.base.EPassportSdkManager;

/**
 * The signed-in merchant account as requests carry it (bizLoginToken, bizAcctId): the account
 * SDK's login token and the account id that sign-in stores in BaseConfig.userId.
 */
public final class LoginInfo {

    private LoginInfo() {
    }

    public static String getLoginToken() {
        String token = EPassportSdkManager.getToken();
        return token == null ? "" : token;
    }

    public static String getAcctId() {
        return BaseConfig.userId;
    }
}
