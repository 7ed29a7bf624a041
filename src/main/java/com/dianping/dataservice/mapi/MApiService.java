package com.dianping.dataservice.mapi;

import com.dianping.dataservice.HttpCallback;

/**
 * Runs MAPI requests; the callback gets each request's MapiResponse.
 */
public interface MApiService {
    void exec(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback);

    void abort(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback, boolean mayInterruptIfRunning);
}
