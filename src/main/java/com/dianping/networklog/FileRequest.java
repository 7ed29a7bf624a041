/*
 * Mutable description of one upload, filled in by the caller and then by the worker, which adds
 * payload, resolvedPath, fileMd5 and the other findings.
 */
package com.dianping.networklog;

import android.text.TextUtils;

/**
 * A request to upload one log file: who sends it and for which day, how, and what the worker found
 * out about the file.
 */
public class FileRequest {
    public String userId;
    public String account;
    public int platform;
    public int priority;
    public boolean compress;
    public boolean upload;
    /** The day as the caller gave it, yyyy-MM-dd. */
    public String file;
    /** The day's start in milliseconds. */
    public String timestamp;
    /** The log file's name in the log directory. */
    public String fileName;
    public boolean isRealtime;
    /** The caller's id for this upload; status reports carry it. */
    public String tag;
    public TagMap callback;
    public String extra;
    public String appTag;
    public String instanceId;
    public String sessionId;
    public String payload;
    public boolean wifi;
    public String fileTag;
    public String fileSummary;
    public String resolvedPath;
    public String fileMd5;

    public boolean isValid() {
        // Both the file name and the user must be non-empty; the day and the tag are not checked.
        return !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(userId);
    }

    /**
     * Copies only the caller's fields; payload, wifi, fileTag, fileSummary, resolvedPath and
     * fileMd5 start blank on the copy, and callback refers to the same TagMap.
     */
    public FileRequest copy() {
        FileRequest copy = new FileRequest();
        copy.userId = userId;
        copy.account = account;
        copy.platform = platform;
        copy.priority = priority;
        copy.compress = compress;
        copy.upload = upload;
        copy.file = file;
        copy.timestamp = timestamp;
        copy.fileName = fileName;
        copy.isRealtime = isRealtime;
        copy.tag = tag;
        copy.callback = callback;
        copy.extra = extra;
        copy.appTag = appTag;
        copy.instanceId = instanceId;
        copy.sessionId = sessionId;
        return copy;
    }
}
