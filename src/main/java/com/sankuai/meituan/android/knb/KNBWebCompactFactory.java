/*
 * Hands out a new KNBWebCompat on each call; the type argument is never read.
 */
package com.sankuai.meituan.android.knb;

/**
 * Makes web containers for screens.
 */
public class KNBWebCompactFactory {
    /** Type of the plain container, the only one there is. */
    public static final int TYPE_DEFAULT = 0;

    /** A new container; every type gives the plain one. */
    public static KNBWebCompat getKNBCompact(int type) {
        // Nothing is cached, so every call gets its own container.
        return new KNBWebCompat();
    }
}
