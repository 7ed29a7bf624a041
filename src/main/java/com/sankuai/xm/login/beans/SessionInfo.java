/*
 * Describes a login session: app id, timestamp, host, region, token, a map from short keys to int
 * values, and an optional LoginBean base. Objects are built through two static factories on the
 * implicit public constructor; afterward only appId and base can be changed.
 */
package com.sankuai.xm.login.beans;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class SessionInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int appId;
    private long timestamp;
    private String host;
    private String region;
    private String token;

    /**
     * Any LoginBean subclass; its getType returns 0, 1 or 2 for the three subclasses shown.
     */
    private LoginBean base;

    private HashMap<Short, Integer> params;

    /**
     * Sets only appId, so timestamp is 0 and host, region, token, params and base are null;
     * getParams on such an object returns null, not an empty map.
     */
    public static SessionInfo createWithAppId(int appId) {
        Object[] args = {Integer.valueOf(appId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "97b37cc8c1a7836046899e66abb5002c", 6917529027641081856L)) {
            return (SessionInfo) PatchProxy.accessDispatch(args, null, redirect, true, "97b37cc8c1a7836046899e66abb5002c");
        }
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.setAppId(appId);
        return sessionInfo;
    }

    /**
     * Keeps the very map object passed in, so later changes the caller makes to it show through
     * getParams; base is left null and must be set with setBase.
     */
    public static SessionInfo createFull(int appId, long timestamp, String host, String region, String token, HashMap<Short, Integer> params) {
        Object[] args = {Integer.valueOf(appId), Long.valueOf(timestamp), host, region, token, params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "83d8536d0e86440cc1c740e71d62075d", 6917529027641081856L)) {
            return (SessionInfo) PatchProxy.accessDispatch(args, null, redirect, true, "83d8536d0e86440cc1c740e71d62075d");
        }
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.appId = appId;
        sessionInfo.timestamp = timestamp;
        sessionInfo.host = host;
        sessionInfo.region = region;
        sessionInfo.token = token;
        sessionInfo.params = params;
        return sessionInfo;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getHost() {
        return host;
    }

    public String getRegion() {
        return region;
    }

    public String getToken() {
        return token;
    }

    public LoginBean getBase() {
        return base;
    }

    public void setBase(LoginBean base) {
        this.base = base;
    }

    public HashMap<Short, Integer> getParams() {
        return params;
    }
}
