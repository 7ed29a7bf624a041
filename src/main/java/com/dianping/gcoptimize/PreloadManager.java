/*
 * Keeps one shared map from composite preload keys (bundle id, module name and normalised url) to
 * PreloadEntry records, and serves calls made from worker threads. preload binds the caller's
 * callback to the key's entry; if that entry is already Success or Fail, it posts the matching
 * notification to a handler taken from the jse bridge and drops the entry. tryPreload reports a
 * hit to the monitor when an entry has a non-Default state but no callback yet. Both public
 * methods hold one ReentrantLock for their whole body and discard any exception, so a failure
 * gives false or no action.
 */
package com.dianping.gcoptimize;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.dianping.agentsdk.framework.as;
import com.dianping.monitor.h;
import com.dianping.monitor.impl.m;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class PreloadManager {
    /**
     * Lazily created singleton; volatile lets the double-checked lock in getInstance hand out a
     * fully constructed object.
     */
    private static volatile PreloadManager instance;
    private static AtomicInteger counter = new AtomicInteger(0);
    private Context context;
    private ThreadPoolExecutor executor;
    /**
     * Preload records keyed by buildKey output; an entry is removed once its result has been
     * posted or delivered.
     */
    private ConcurrentHashMap<String, PreloadEntry> entries;
    /**
     * Any registration for a bundle id here makes preload skip that bundle (see isAvailable).
     */
    private ConcurrentHashMap<Integer, AtomicReference<as>> sessions;
    private Lock lock;

    public PreloadManager() {
        // Two core threads, at most three; because the queue is unbounded, extra tasks wait in the
        // queue and the pool does not grow past the two core threads.
        this.executor = new ThreadPoolExecutor(2, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        this.entries = new ConcurrentHashMap<>();
        this.sessions = new ConcurrentHashMap<>();
        lock = new ReentrantLock();
    }
    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }
    /**
     * True when no session is registered for the bundle id; preload then proceeds.
     */
    private boolean isAvailable(int bundleId) {
        return sessions.get(bundleId) == null;
    }
    /**
     * Returns true and reports a hit (type 1) only when the key's entry has left Default and no
     * callback has been bound; a missing entry reads as Default, so the result is false.
     */
    @WorkerThread
    public boolean tryPreload(int bundleId, String moduleName, String mbn) {
        boolean result = false;
        this.lock.lock();
        try {
            String key = buildKey(bundleId, moduleName, mbn);
            PreloadState state = getState(key);
            if (state != PreloadState.Default && getCallback(key) == null) {
                reportMonitor(key, 1);
                result = true;
            }
        } catch (Exception e) {
        } finally {
            this.lock.unlock();
        }

        return result;
    }

    @WorkerThread
    public void preload(int bundleId, String moduleName, String url, final com.dianping.picassocontroller.bridge.b callback) {
        this.lock.lock();
        try {
            // A bundle with a registered session is skipped before anything is bound.
            if (!isAvailable(bundleId)) {
                return;
            }
            final String key = this.buildKey(bundleId, moduleName, url);
            // Binding comes before the state check, so a still-Default key keeps an entry that
            // holds this callback; an existing entry has its bridge replaced.
            this.bindCallback(key, callback);
            PreloadState state = this.getState(key);
            // The entry key is read now because the entry is removed right after posting, and the
            // posted runnable may run after that removal.
            final String entryKey = "" + this.getKey(key);
            if (state == PreloadState.Success) {
                // Notification runs on the handler from the jse bridge chain rather than on this
                // worker thread, and this lock is not held while it runs.
                com.dianping.picassocontroller.jse.b.a(this.context).a().d().post(new Runnable() {
                    @Override
                    public void run() {
                        notifySuccess(key, callback, entryKey);
                    }
                });
                this.entries.remove(key);
            } else if (state == PreloadState.Fail) {
                com.dianping.picassocontroller.jse.b.a(this.context).a().d().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(key, callback, entryKey);
                    }
                });
                this.entries.remove(key);
            }
        } catch (Exception e) {
        } finally {
            this.lock.unlock();
        }
    }

    private String buildKey(int bundleId, String moduleName, String url) {
        return bundleId + "_____" + moduleName + "_____" + normalizeUrl(url);
    }

    // Forces https and reduces the query to its sorted parameter names
    private String normalizeUrl(String mbn) {
        String resultUrl = "";
        // Null or empty input yields an empty string, so the built key ends with the separator.
        if(!TextUtils.isEmpty(mbn)) {
            String url = mbn;
            if (url.startsWith("http://")) {
                url = url.replaceFirst("http://", "https://");
            }
            Uri uri = Uri.parse(url);
            StringBuilder queryBuilder = new StringBuilder();
            try {
                // Parameter values are dropped, so urls that differ only in values share a key; a
                // parsing exception leaves the query part empty.
                Set<String> querySet = uri.getQueryParameterNames();
                if (querySet != null && querySet.size() > 0) {
                    String[] queryArray = new String[querySet.size()];
                    querySet.toArray(queryArray);
                    Arrays.sort(queryArray);
                    for (String query : queryArray) {
                        queryBuilder.append("@").append(query);
                    }
                }
            } catch (Exception e) {}
            // Any fragment is dropped; for a url without scheme or authority, string concatenation
            // writes "null" in their place.
            resultUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath() + queryBuilder.toString();
        }
        return resultUrl;
    }

    private void bindCallback(String key, final com.dianping.picassocontroller.bridge.b callback) {
        if(TextUtils.isEmpty(key)) {
            return;
        }
        PreloadEntry entry = this.entries.get(key);
        if (entry != null) {
            entry.setBridge(callback);
        } else {
            entry = new PreloadEntry(callback);
            this.entries.put(key, entry);
        }
    }

    /**
     * Like getCallback and getKey below, an empty key or an absent entry gives a neutral value:
     * Default, null or an empty string.
     */
    private PreloadState getState(String key) {
        if (TextUtils.isEmpty(key)) {
            return PreloadState.Default;
        }
        PreloadEntry entry = this.entries.get(key);
        return entry == null ? PreloadState.Default : entry.getState();
    }

    private com.dianping.picassocontroller.bridge.b getCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        PreloadEntry entry = this.entries.get(key);
        return entry != null ? entry.getBridge() : null;
    }

    private String getKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        PreloadEntry entry = this.entries.get(key);
        return entry == null ? "" : entry.getKey();
    }

    /**
     * Parses the stored entry key as a JSON object, falling back to an empty object if parsing
     * fails, passes it to the bridge's a method, then removes the entry.
     */
    private void notifySuccess(String key, com.dianping.picassocontroller.bridge.b callback, String entryKey) {
        if (callback != null && !TextUtils.isEmpty(key)) {
            JSONObject data;
            try {
                data = new JSONObject(entryKey);
            } catch (Exception e) {
                data = new JSONObject();
            }
            callback.a(data);
            this.entries.remove(key);
        }
    }
    /**
     * Wraps the entry key under "errMsg", hands it to the bridge's c method and removes the entry;
     * nothing happens without a callback.
     */
    private void notifyFailure(String key, com.dianping.picassocontroller.bridge.b callback, String entryKey) {
        if (callback != null && !TextUtils.isEmpty(key)) {
            JSONObject data = new JSONObject();
            try {
                data.put("errMsg", entryKey);
            } catch (Exception e) {}
            callback.c(data);
            this.entries.remove(key);
        }
    }

    private void reportMonitor(String key, int type) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // split drops trailing empty strings, so a key built from an empty url has two parts and
        // is not reported; a module name containing the separator also fails the length check.
        String[] params = key.split("_____");
        if (params == null || params.length != 3) {
            return;
        }
        String moduleName = params[1];
        String url = params[2];
        m monitor = new m(10, this.context);
        monitor.a("platform", "android");
        monitor.a("osVersion", h.b());
        monitor.a("appVersion", h.a(this.context) + "");
        monitor.a("moduleName", moduleName);
        monitor.a("preloadurl", url);
        // Type 0 adds preloadmapi_send and 1 adds preloadmapi_hit, each with value 1.0; any other
        // type adds only the common tags before monitor.a() is called.
        if (type == 0) {
            monitor.a("preloadmapi_send", Collections.singletonList(1.0F));
        } else if (type == 1) {
            monitor.a("preloadmapi_hit", Collections.singletonList(1.0F));
        }
        monitor.a();
    }
}
