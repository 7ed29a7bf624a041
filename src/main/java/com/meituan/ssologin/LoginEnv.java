/*
 * Holds one login challenge's values in public static fields shared by all pages; nothing here
 * sets or clears them. isEnabled needs both an enabled SsoManager configuration and a non-empty
 * authStyle, so clearing authStyle ends the challenge mode.
 */
package com.meituan.ssologin;

import android.text.TextUtils;

/**
 * What a login that a ticket-granting cookie challenge started carries on to its further
 * factors: the account, password and the server's auth style.
 */
public final class LoginEnv {

    public static String account;
    public static String password;
    public static String authStyle;
    public static String clientId;
    public static String tgc;

    private LoginEnv() {
    }

    /**
     * A challenge left an auth style to send with the next factor.
     */
    public static boolean hasAuthInfo() {
        // TextUtils.isEmpty treats both null and the empty string as no auth info.
        return !TextUtils.isEmpty(authStyle);
    }

    /**
     * The host app enabled the SSO SDK's own flow (SsoManager.Config2.setEnabled) and a challenge
     * is running.
     */
    public static boolean isEnabled() {
        SsoManager.Config2 config = SsoManager.instance.getConfig();
        return config != null && config.isEnabled() && hasAuthInfo();
    }
}
