/*
 * Stand-in for the NV network SDK's result callback.
 */
package com.dianping.nvnetwork;

public interface RequestCallback {
    void onRequestFinish(Request request, Response response);

    void onRequestFailed(Request request, Response response);

    /** Told when the request is handed to the network. */
    default void onRequestStart(Request request) {
    }

    /** Told as the body uploads; this stand-in sends the body whole and never calls it. */
    default void onRequestProgress(Request request, int count, int total) {
    }
}
