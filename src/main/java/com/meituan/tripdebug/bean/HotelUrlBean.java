/*
 * Holds one host pair for test forwarding: the origin host, used as a map key, and the test host
 * it maps to. TripAdbDebugConfig.getUrlMap turns each pair into one map entry.
 */
package com.meituan.tripdebug.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * HotelUrlBean:
 * <p>
 * 酒店的urlBean
 */

@Keep
public class HotelUrlBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; getUrlMap still stores it, since HashMap accepts a null key.
     */
    private String originHost;
    private String testHost;


    public String getOriginHost() {
        return originHost;
    }

    public void setOriginHost(String originHost) {
        this.originHost = originHost;
    }

    public String getTestHost() {
        return testHost;
    }

    public void setTestHost(String testHost) {
        this.testHost = testHost;
    }
}
