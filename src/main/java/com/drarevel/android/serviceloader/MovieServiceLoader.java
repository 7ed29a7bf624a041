/*
 * Caches host service implementations by interface class. The first lookup asks the app's
 * ServiceLoader and keeps the first implementation it returns, and later calls return that same
 * object.
 */
package com.drarevel.android.serviceloader;

import android.content.Context;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the host app's implementation of a movie service: the first one that the app's
 * ServiceLoader holds under the service's interface name. Each is made once and then shared.
 */
public final class MovieServiceLoader {

    /**
     * Only touched inside the synchronized getService, because HashMap itself has no locking.
     */
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private MovieServiceLoader() {
    }

    /** Returns the service, or null when the host declares none. */
    public static synchronized <T> T getService(Context context, Class<T> serviceClass) {
        Object service = SERVICES.get(serviceClass);
        if (service == null) {
            List<T> found = ServiceLoader.loadServices(serviceClass, null);
            // An empty result is not cached, so each later call asks ServiceLoader again until an
            // implementation appears.
            if (found.isEmpty()) {
                return null;
            }
            service = found.get(0);
            SERVICES.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }
}
