/*
 * Stand-in for the NV network SDK's result callback.
 */
package com.dianping.nvnetwork;

public interface RequestCallback {
    void onRequestFinish(Request request, Response response);

    void onRequestFailed(Request request, Response response);
}
