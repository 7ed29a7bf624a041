/*
 * Holds an access and refresh token pair plus two timing values read from a JSON reply, with Gson
 * mapping the snake_case keys onto the fields, and a separate flag that marks an object as an
 * error result.
 */
package com.meituan.epassport.modules.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefreshToken implements Serializable {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Both timing ints stay 0 when their keys are absent from the JSON.
     */
    @SerializedName("expire_in")
    private int expireIn;

    @SerializedName("refresh_in")
    private int refreshIn;

    /**
     * This field has no SerializedName, so Gson reads and writes it under the key isErrorReturn
     * itself; it is false until setErrorReturn or the JSON changes it.
     */
    private boolean isErrorReturn;

    public boolean isErrorReturn() {
        return isErrorReturn;
    }

    public void setErrorReturn(boolean errorReturn) {
        isErrorReturn = errorReturn;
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
