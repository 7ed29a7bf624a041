/*
 * A write-only body. Setters fill the four fields and no getter reads them back. Unset appId and
 * accountId stay at 0, since they are primitives.
 */
package com.meituan.tripBiz.library.rx;

import android.support.annotation.Keep;

/**
 * The token removal inside a DisTokenParam: which device token to drop for the account.
 */
@Keep
public class DisReportBodyNew {
    private String token;
    private String deviceId;
    private int appId;
    private long accountId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
}
