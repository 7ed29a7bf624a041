/*
 * Contract for loading a script from a uri and delivering it asynchronously to a FetchCallback,
 * with cancel keyed by that same callback.
 */
package com.dianping.jsfilecache.interfaces;

import android.net.Uri;

import com.dianping.jsfilecache.callback.FetchCallback;

/**
 * Fetches a script for one uri scheme and reports it to the callback.
 */
public interface JsFetcher {
    void fetch(Uri uri, FetchCallback callback);

    /**
     * The callback given to fetch is the handle that identifies which fetch to cancel.
     */
    void cancel(FetchCallback callback);
}
