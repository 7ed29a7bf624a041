/*
 * Reads the whole Uri string through JsFileUtils.readFile on a new thread for each call. A
 * non-empty result goes to onSuccess, and a null or empty one goes to onError. One shared instance
 * serves both http and https. cancel does nothing, so a started read always reports to its
 * callback.
 */
package com.dianping.jsfilecache.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.jsfilecache.callback.FetchCallback;
import com.dianping.jsfilecache.interfaces.JsFetcher;
import com.dianping.jsfilecache.utils.JsFileUtils;

public class HttpFetcher implements JsFetcher {

    static class HttpFetcherHolder {
        public static HttpFetcher instance = new HttpFetcher();
    }

    public static HttpFetcher getInstance() {
        return HttpFetcherHolder.instance;
    }

    private HttpFetcher() {

    }

    @Override
    public void fetch(final Uri uri, final FetchCallback callback) {
        // The callback runs on this worker thread, not the main thread, so callers touching the UI
        // must switch threads themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = JsFileUtils.readFile(uri.toString());
                if (callback != null) {
                    // Null and empty results both count as failure.
                    if (TextUtils.isEmpty(result)) {
                        callback.onError("result is null");
                    } else {
                        callback.onSuccess(result);
                    }
                }
            }
        }).start();
    }

    @Override
    public void cancel(final FetchCallback callback) {

    }
}
