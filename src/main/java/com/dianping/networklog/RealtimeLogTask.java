/*
 * Sends the request's payload as text through the inherited send and passes the resulting status
 * to the listener under the request's tag; reportError is called last on every run.
 */
package com.dianping.networklog;

/**
 * Sends what a realtime session has written so far, as text. The listener gets the status, and
 * the worker is told that the send is over.
 */
public class RealtimeLogTask extends BatchLogTask {

    public RealtimeLogTask(FileRequest request) {
        super(request);
    }

    @Override
    public void run() {
        // A missing payload is sent as empty text instead of being skipped.
        int status = send(text(request.payload == null ? "" : request.payload));
        if (listener != null) {
            listener.onLisenterUploadLogStatus(request.tag, status);
        }
        reportError();
    }
}
