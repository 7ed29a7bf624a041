package com.dianping.dataservice;

/**
 * Receives the end of a request: onRequestFinish when a result came back, onRequestFailed
 * otherwise.
 */
public interface HttpCallback<T extends DataRequest, R extends ResultProvider> {
    void onRequestFinish(T request, R response);

    void onRequestFailed(T request, R response);
}
