/*
 * Receives the outcome of one fetch: the fetched text on success, or a message on failure.
 */
package com.dianping.jsfilecache.callback;

public interface FetchCallback {

    void onSuccess(String result);

    void onError(String errorMSG);

}
