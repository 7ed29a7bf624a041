/*
 * Routes a fetch for a Uri to a fetcher chosen by the Uri's scheme and reports a failed lookup
 * through the callback's onError. One instance is shared through a holder class. The constructor
 * fills the scheme table once, and nothing adds to it later. init keeps the application context
 * that isDebuggable reads, and PicassoFetcher calls isDebuggable on every fetch. cancel only
 * reaches the fetcher registered under "key".
 */
package com.dianping.jsfilecache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.dianping.jsfilecache.callback.FetchCallback;
import com.dianping.jsfilecache.impl.HttpFetcher;
import com.dianping.jsfilecache.impl.PicassoFetcher;
import com.dianping.jsfilecache.interfaces.JsFetcher;

import java.util.HashMap;

public class JsFileCache {
    private Context appContext;
    private HashMap<String, JsFetcher> fetchers;

    /**
     * The JVM initialises this holder class on the first getInstance call, so the single instance
     * is built lazily and exactly once.
     */
    static class JsFileCacheHolder {
        public static JsFileCache instance = new JsFileCache();
    }

    public static JsFileCache getInstance() {
        return JsFileCacheHolder.instance;
    }

    private JsFileCache() {
        fetchers = new HashMap<String, JsFetcher>();
        fetchers.put("key", PicassoFetcher.getInstance());
        fetchers.put("http", HttpFetcher.getInstance());
        fetchers.put("https", HttpFetcher.getInstance());
    }

    public void fetch(Uri uri, FetchCallback callback) {
        if (uri == null) {
            if (callback != null) callback.onError("The uri is null");
            return;
        }
        // A relative Uri has a null scheme, and no null key is ever stored, so it ends in the
        // error branch below.
        JsFetcher fetcher = fetchers.get(uri.getScheme());
        if (fetcher == null) {
            if (callback != null) callback.onError(
                    "This scheme fetch helper is null, you should register IFetch for this scheme");
        } else {
            fetcher.fetch(uri, callback);
        }

    }

    public void init(Context context) {
        // The first non-null context wins and later calls are ignored; the application context is
        // kept rather than the one passed in.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public boolean isDebuggable() {
        try {
            // If init was never called, appContext is null, and the NullPointerException is
            // caught, so the result is false.
            return (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch(Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public void cancel(FetchCallback callback) {

        // Only pending callbacks of the "key" fetcher are removed, so HTTP fetches cannot be
        // cancelled through this method.
        JsFetcher fetcher = fetchers.get("key");

        if (fetcher != null) {
            fetcher.cancel(callback);
        }

    }
}
