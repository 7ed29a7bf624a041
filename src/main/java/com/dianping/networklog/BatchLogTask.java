/*
 * Runs one upload of a day's log file and records what came of it. run first asks fillMd5 to
 * prepare the request, posts the file at resolvedPath through send, and maps the outcome to a
 * status. Any status other than 200 or -104 stores the request's fields as a CachedLog for a later
 * retry. A temporary ".copy" file is then deleted, the listener gets the status under request.tag,
 * and reportError is called last.
 */
package com.dianping.networklog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a day's log file to the log server. An upload that fails is kept in the cache to be sent
 * again once the network is back. Either way the listener gets the status, and the worker is told
 * that the send is over.
 */
public class BatchLogTask extends LogTask {
    static final String UPLOAD_PATH = "logger/upload.file";

    public BatchLogTask(FileRequest request) {
        super(request);
    }

    @Override
    public void run() {
        int status;
        try {
            // -104 means fillMd5 returned false and nothing was sent; an exception here, for
            // example a missing file, gives -106.
            status = fillMd5(request) ? send(new FileInputStream(request.resolvedPath)) : -104;
        } catch (Exception e) {
            status = -106;
        }
        // -104 is not cached, so only attempted sends that failed, -106 and any other code, are
        // kept for a retry.
        if (status != 200 && status != -104) {
            CachedLog cached = new CachedLog();
            // The cached entry takes the day from file, the user from account, and the app version
            // from extra, while send uses userId in its headers.
            cached.filePath = request.file;
            cached.userId = request.account;
            cached.tag = request.tag;
            cached.appVersion = request.extra;
            cached.type = request.platform;
            cached.realtime = request.isRealtime;
            cached.priority = request.priority;
            config.save(cached);
        }
        // The copy is deleted whatever the status, including after a failure that was cached.
        if (request.resolvedPath != null && request.resolvedPath.endsWith(".copy")) {
            new File(request.resolvedPath).delete();
        }
        if (listener != null) {
            listener.onLisenterUploadLogStatus(request.tag, status);
        }
        reportError();
    }

    /**
     * 200 when the server took the body, else -106.
     */
    protected int send(InputStream body) {
        // Values pass through String.valueOf, so a null appTag or fileSummary is sent as the text
        // "null".
        Map<String, String> headers = new HashMap<>();
        headers.put("fileDate", request.file);
        headers.put("userId", request.userId);
        headers.put("platform", String.valueOf(request.platform));
        headers.put("client", "android");
        headers.put("instanceId", String.valueOf(request.instanceId));
        headers.put("wifi", String.valueOf(request.wifi));
        headers.put("fileSummary", String.valueOf(request.fileSummary));
        headers.put("appTag", String.valueOf(request.appTag));
        if (request.fileMd5 != null) {
            headers.put("md5", request.fileMd5);
        }
        if (request.callback != null) {
            // Added after the fixed headers, so a callback parameter with the same name overrides
            // them.
            headers.putAll(request.callback.getAllParams());
        }
        // Any non-null response counts as success; the status code in it is not inspected.
        return LoganHttpClient.getInstance().doPostRequest(UPLOAD_PATH, body, headers) != null ? 200 : -106;
    }

    /**
     * Wraps a string as a UTF-8 byte stream for use as a request body.
     */
    static InputStream text(String payload) {
        return new ByteArrayInputStream(payload.getBytes(StandardCharsets.UTF_8));
    }
}
