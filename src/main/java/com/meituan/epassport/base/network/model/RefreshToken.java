/*
 * Wraps one AccessToken with plain get and set access; the token is null until setToken runs.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 刷新令牌
 */
@Keep
public class RefreshToken implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 用户登录信息
     */
    private AccessToken token;

    public AccessToken getToken() {
        return token;
    }

    public void setToken(AccessToken token) {
        this.token = token;
    }
}
