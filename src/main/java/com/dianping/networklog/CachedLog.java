/*
 * Plain record of one failed upload, written by BatchLogTask and stored and restored as JSON by
 * LogCache.
 */
package com.dianping.networklog;

/**
 * An upload that could not be sent, kept until the network is back: the day (yyyy-MM-dd), the
 * user, the caller's id, the app version and how it was to be sent.
 */
public class CachedLog {
    public String filePath;
    public String userId;
    public String tag;
    public String appVersion;
    public int type;
    public boolean realtime;
    public int priority;
}
