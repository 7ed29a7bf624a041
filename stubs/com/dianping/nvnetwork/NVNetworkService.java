/*
 * Stand-in for the NV network SDK's service interface.
 */
package com.dianping.nvnetwork;

import rx.Observable;

public interface NVNetworkService {
    /**
     * Sends the request when subscribed, on the subscriber's scheduler, and emits its response.
     */
    Observable<Response> exec(Request request);

    /**
     * Sends the request in the background; the callback runs on the main thread.
     */
    void exec(Request request, RequestCallback callback);

    /**
     * Sends the request on the calling thread.
     */
    Response execSync(Request request);

    /**
     * Drops a request sent with exec; its callback is not called.
     */
    void abort(Request request);
}
