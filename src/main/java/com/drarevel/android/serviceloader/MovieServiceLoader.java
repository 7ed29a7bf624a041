package com.drarevel.android.serviceloader;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Finds the host app's implementation of a movie service: the first one that the host declares
 * in META-INF/services under the service's interface name. Each is made once and then shared.
 */
public final class MovieServiceLoader {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private MovieServiceLoader() {
    }

    /** Returns the service, or null when the host declares none. */
    public static synchronized <T> T getService(Context context, Class<T> serviceClass) {
        Object service = SERVICES.get(serviceClass);
        if (service == null) {
            Iterator<T> found = ServiceLoader.load(serviceClass, context.getClassLoader()).iterator();
            if (!found.hasNext()) {
                return null;
            }
            service = found.next();
            SERVICES.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }
}
