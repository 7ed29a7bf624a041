/*
 * Same four fields as DisReportBodyNew but with no setters. appId and accountId are primitives, so
 * they default to 0, not null.
 */
package com.meituan.tripBiz.library.rx;

import android.support.annotation.Keep;

/**
 * The token request inside an AddTokenParam: the push token of this device for the account.
 */
@Keep
public class ReportPushTokenNew {
    private String token;
    private String deviceId;
    private int appId;
    private long accountId;
}
