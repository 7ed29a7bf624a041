package com.dianping.dataservice.http;

import com.dianping.dataservice.DataRequest;
import com.dianping.dataservice.HttpCallback;

/**
 * Runs HTTP requests and hands each result to its callback; abort drops a request still running.
 */
public interface HttpService {
    void exec(DataRequest request, HttpCallback callback);

    void abort(DataRequest request, HttpCallback callback, boolean mayInterruptIfRunning);
}
