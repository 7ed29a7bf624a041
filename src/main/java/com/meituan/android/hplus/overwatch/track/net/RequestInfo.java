/*
 * Plain holder pairing a request URL with its body text.
 */
package com.meituan.android.hplus.overwatch.track.net;

public class RequestInfo {
    public String url;
    public String body;
}
