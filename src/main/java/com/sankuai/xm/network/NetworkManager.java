/*
 * Lets the SDK run a request now, queue it, or run it with a priority.
 */
package com.sankuai.xm.network;

/**
 * The HTTP channel that the host hands the IM SDK (ExtendProvider.getNetworkManager).
 */
public interface NetworkManager {

    /** Runs the request now. */
    void executeRequest(NetTask request);

    /** Queues the request. */
    void postRequest(NetTask request);

    void executeRequestWithPriority(NetTask request, int priority);
}
