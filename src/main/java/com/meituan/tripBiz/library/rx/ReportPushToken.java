/*
 * Has no setters. status is a boxed Integer, so unlike an int it can stay null when unset.
 */
package com.meituan.tripBiz.library.rx;

import android.support.annotation.Keep;

/**
 * POST body of reportPushToken: the device's push token, its status and channel.
 */
@Keep
public class ReportPushToken {
    private String token;
    private Integer status;
    private String channel;
}
