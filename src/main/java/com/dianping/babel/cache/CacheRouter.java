/*
 * Routes each cache request to one of three lazily created stores chosen by the request's policy,
 * then delegates load and validate to that store. Critical and service requests each get their own
 * store, while every other policy shares the normal one.
 */
package com.dianping.babel.cache;

import android.content.Context;

import com.dianping.babel.CacheRequest;
import com.dianping.babel.CacheResponse;

public class CacheRouter implements CacheAccess {

    private Context context;

    private ExpiringCache criticalCache;

    private ExpiringCache normalCache;

    private ServiceCache serviceCache;

    public CacheRouter(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent callers get a single instance per router; the other two getters
     * follow the same pattern.
     */
    private synchronized ExpiringCache getCriticalCache() {
        if (criticalCache == null) {
            criticalCache = new ExpiringCache(CacheFactory.create(context, "c0"));
        }
        return criticalCache;
    }

    private synchronized ExpiringCache getNormalCache() {
        if (normalCache == null) {
            normalCache = new ExpiringCache(CacheFactory.create(context, "c1"));
        }
        return normalCache;
    }

    private synchronized ServiceCache getServiceCache() {
        if (serviceCache == null) {
            serviceCache = new ServiceCache(CacheFactory.create(context, "c2"));
        }
        return serviceCache;
    }

    /**
     * Both load and validate go through this, so a response is checked by the same store that
     * served it; a null policy fails in the switch.
     */
    private CacheAccess selectCache(CacheRequest request) {
        switch (request.getPolicy()) {
            case CRITICAL:
                return getCriticalCache();
            case SERVICE:
                return getServiceCache();
            default:
                return getNormalCache();
        }
    }

    @Override
    public rx.Observable<CacheResponse> load(CacheRequest request) {
        return selectCache(request).load(request);
    }

    @Override
    public boolean validate(CacheRequest request, CacheResponse response) {
        return selectCache(request).validate(request, response);
    }

}
