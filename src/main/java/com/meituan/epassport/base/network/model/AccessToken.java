/*
 * Holds one token grant: an access token, a refresh token and two integer time values, plus a
 * business id that only its setter fills. The four-argument constructor lets a hot-patch dispatch
 * replace its body, while the getters and setters read and write the fields directly. Instances
 * are Serializable, so they can be stored or passed between components as a whole.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 令牌信息Model
 */
@Keep
public class AccessToken implements Serializable {
    /**
     * Patch hook shared by every instance; because it is static, it is not part of the serialized
     * form.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 业务方Id
     */
    private int bizTokenID;
    /**
     * access_token  token
     */
    private String accessToken;
    /**
     * refresh_token 刷新令牌
     */
    private String refreshToken;
    /**
     * 过期时间
     */
    private int expireIn;
    /**
     * 可刷新时间
     */
    private int refreshIn;

    public AccessToken() {
    }

    /**
     * Leaves bizTokenID at 0. When PatchProxy.isSupport reports a patch, accessDispatch runs
     * instead and none of the four fields below are assigned here.
     */
    public AccessToken(String accessToken, String refreshToken, int expireIn, int refreshIn) {
        Object[] objArr = {accessToken, refreshToken, Integer.valueOf(expireIn), Integer.valueOf(refreshIn)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c064353b96a2cd773bb99e9ea608234", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c064353b96a2cd773bb99e9ea608234");
            return;
        }
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireIn = expireIn;
        this.refreshIn = refreshIn;
    }

    public int getBizTokenID() {
        return bizTokenID;
    }

    public void setBizTokenID(int bizTokenID) {
        this.bizTokenID = bizTokenID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public int getRefreshIn() {
        return refreshIn;
    }

    public void setRefreshIn(int refreshIn) {
        this.refreshIn = refreshIn;
    }
}
