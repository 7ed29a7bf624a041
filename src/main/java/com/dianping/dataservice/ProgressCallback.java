package com.dianping.dataservice;

/**
 * A callback that is also told when a request starts and how far its transfer has come.
 */
public interface ProgressCallback<T extends DataRequest, R extends ResultProvider> extends HttpCallback<T, R> {
    void onRequestStart(T request);

    void onRequestProgress(T request, int count, int total);
}
