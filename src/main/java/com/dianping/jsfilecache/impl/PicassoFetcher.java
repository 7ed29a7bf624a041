/*
 * Turns a Uri into a script name made of its host plus its path, then queries PicassoClientManager
 * and delivers the value stored under that name. pendingCallbacks records each callback waiting
 * for a result. Delivery happens only while the callback is still recorded, and the entry is
 * removed afterwards, so cancel makes any late result be ignored. In debuggable builds, when a
 * cached flag is set, names starting with "MTA" are fetched over HTTP from a configured IP
 * instead. Debug detection depends on JsFileCache.init having been called.
 */
package com.dianping.jsfilecache.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.cache.CacheManager;
import com.dianping.jsfilecache.JsFileCache;
import com.dianping.jsfilecache.callback.FetchCallback;
import com.dianping.jsfilecache.interfaces.JsFetcher;
import com.dianping.picassoclient.PicassoClientManager;
import com.dianping.picassoclient.model.PicassoExtras;
import com.dianping.picassoclient.model.PicassoRequestParameter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class PicassoFetcher implements JsFetcher {

    static class PicassoFetcherHolder {
        public static PicassoFetcher instance = new PicassoFetcher();
    }

    /**
     * Keyed by the callback object itself. If one callback is reused for two fetches, they share
     * one entry, so the first delivery removes it and the second result is dropped.
     */
    public Map<FetchCallback, String> pendingCallbacks;

    public static PicassoFetcher getInstance()
    {
        return PicassoFetcherHolder.instance;
    }

    private PicassoFetcher()
    {
        pendingCallbacks = new HashMap<FetchCallback, String>();
    }

    @Override
    public void fetch(Uri uri, final FetchCallback callback) {
        if (uri == null) {
            if (callback != null) {
                callback.onError("scheme is null");
            }
            return;
        }
        String key = uri.getHost() + uri.getPath();
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("scheme is null");
            }
            return;
        }
        // 调试包中，MTA 开头的 JS 可从配置的调试 IP 获取
        if (JsFileCache.getInstance().isDebuggable()) {
            // Only the exact string "true" stored under get_js_by_ip enables the IP route.
            if ("true".equals(CacheManager.getInstance().getString("get_js_by_ip", "DPPOS_Picasso", 31539600000l, false)) &&
                    key.startsWith("MTA")) {
                String ip = CacheManager.getInstance().getString("picasso_ip", "DPPOS_Picasso", 31539600000l, false);
                if (!TextUtils.isEmpty(key) && key.indexOf('/') > 0) {
                    Uri httpUri = Uri.parse(String.format("http://%s:9999?jsname=%s", ip,
                            URLEncoder.encode(key.substring(key.indexOf('/')))));
                    HttpFetcher.getInstance().fetch(httpUri, callback);
                } else {
                    callback.onError("get JSContent by IP error");
                }

                // Returns whether or not the HTTP request started, so the normal query never runs
                // for these names.
                return;
            }
        }

        if (callback != null) {
            // The callback is recorded before subscribing, so a result that arrives synchronously
            // is still accepted.
            pendingCallbacks.put(callback, key);
        }
        PicassoClientManager.getInstance().queryPicassoJs(new PicassoRequestParameter(null, key, null)).subscribe(new Action1<PicassoExtras>() {
            @Override
            public void call(PicassoExtras extras) {
                // A callback removed by cancel fails this check, so its result is silently
                // dropped.
                if (callback != null && pendingCallbacks.containsKey(callback)) {
                    // Exceptions thrown by the callback are caught, so the removal in finally
                    // always runs.
                    try {
                        if (TextUtils.isEmpty(extras.params.get(key))) {
                            callback.onError("result is null");
                        } else {
                            callback.onSuccess(extras.params.get(key));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        removeCallback(callback);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (callback != null && pendingCallbacks.containsKey(callback)) {
                    try {
                        callback.onError(throwable.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        removeCallback(callback);
                    }
                }
            }
        });
    }

    private void removeCallback(FetchCallback callback)
    {
        if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
            String tag = pendingCallbacks.get(callback);
            if (tag != null) {
                pendingCallbacks.remove(callback);
            }
        }
    }


    /**
     * Only unregisters the callback; the underlying query keeps running and its result is ignored.
     */
    @Override
    public void cancel(FetchCallback callback) {
        removeCallback(callback);
    }
}
