/*
 * Puts the per-policy freshness rule behind one read path and one write path over a shared
 * DatabaseCache. load defers the row read into an Observable and hands the row, or null, to the
 * subclass's resolveCached. validate writes a successful body together with a JSON payload of
 * status and headers, which decodePayload turns back into a response for resolveCached to read.
 */
package com.dianping.babel.cache;

import com.dianping.babel.CacheRequest;
import com.dianping.babel.CacheResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * A cache over one table: load reads the request's row and lets the subclass judge it; validate
 * stores a successful network response for the requests that may use the cache.
 */
public abstract class BaseCache implements CacheAccess {

    private final DatabaseCache cache;

    public BaseCache(DatabaseCache cache) {
        this.cache = cache;
    }

    /**
     * The response for the stored row, or one that is not valid when there is none or it may no
     * longer be used.
     */
    public abstract CacheResponse resolveCached(CacheRequest request, CacheEntry cachedItem);

    @Override
    public Observable<CacheResponse> load(final CacheRequest request) {
        // fromCallable runs nothing until something subscribes, and then runs on the subscriber's
        // thread unless a scheduler moves it; an exception thrown by resolveCached reaches the
        // subscriber as an error.
        return Observable.fromCallable(new Callable<CacheResponse>() {
            @Override
            public CacheResponse call() {
                CacheEntry entry;
                try {
                    entry = cache.get(request.getKey());
                } catch (RuntimeException e) {
                    // an unreadable database answers as a miss
                    entry = null;
                }
                // The subclass is always called, with null for a missing or unreadable row, so a
                // miss is answered by a response rather than by an empty stream.
                return resolveCached(request, entry);
            }
        });
    }

    /**
     * Stores a 2xx response with a body unless the request's policy is DISABLED; answers whether
     * it was stored.
     */
    @Override
    public boolean validate(CacheRequest request, CacheResponse response) {
        // Status is tested by its hundreds digit: 204 / 100 = 2 is stored, 304 / 100 = 3 is not.
        // Every policy other than DISABLED stores, and a null policy stores nothing.
        if (request == null || response == null || request.getPolicy() == null
                || request.getPolicy() == CachePolicy.DISABLED
                || response.getStatusCode() / 100 != 2 || response.getRawBody() == null) {
            return false;
        }
        // The row is stamped with the device clock at this moment; resolveCached later measures a
        // response's age against this time.
        cache.put(request.getKey(), System.currentTimeMillis(), encodePayload(response), response.getRawBody());
        return true;
    }

    /** The status and headers stored with a body. */
    protected String encodePayload(CacheResponse response) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("code", response.getStatusCode());
            payload.put("headers", new JSONObject(response.getHeaders() == null
                    ? new HashMap<String, String>() : response.getHeaders()));
        } catch (JSONException e) {
            // plain values only
        }
        return payload.toString();
    }

    /** The status and headers stored with a body, or null when there are none. */
    protected CacheResponse decodePayload(String payload) {
        if (payload == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(payload);
            Map<String, String> headers = new HashMap<String, String>();
            // Missing or non-object headers give an empty map, and optString turns values that are
            // not strings into their text, e.g. a stored number 60 comes back as "60".
            JSONObject stored = json.optJSONObject("headers");
            if (stored != null) {
                for (Iterator<String> names = stored.keys(); names.hasNext(); ) {
                    String name = names.next();
                    headers.put(name, stored.optString(name));
                }
            }
            // A missing code reads as 0. The result carries only status and headers, is marked as
            // a hit, and has no body.
            return new CacheResponse(json.optInt("code"), null, headers, null, null, true, 0);
        } catch (JSONException e) {
            return null;
        }
    }
}
