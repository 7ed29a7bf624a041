/*
 * A plain mutable holder with public fields and no checks. Whoever fills it decides when its
 * values are current.
 */
package com.meituan.android.base.analyse;

import android.location.Location;

/**
 * The user's current analysis values (user, city, session, login type, token and last location)
 * that the network interceptors append to each request and the analyzers report.
 */
public class AnalyseInfos {
    /** 0 while no user is logged in. */
    public long userId;
    /** -1 until a city is known. */
    public long cityId = -1;
    public String cityName;
    public String sessionId;
    public int loginType;
    public String token;
    public Location location;
}
