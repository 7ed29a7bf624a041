/*
 * Adapter that maps increase and decrease onto RefCounter's acquire and release and takes the tag
 * from getName.
 */
package com.meituan.android.common.locate.util;

import com.meituan.mars.android.libmain.utils.RefCounter;

/**
 * A shared source kept running by a use count, under the names that the locate package calls it
 * by; the library's {@link RefCounter} counts: the first user's increase starts it (onStart), the
 * last user's decrease stops it (onStop); a decrease with no users changes nothing.
 */
public abstract class UsedCountManager extends RefCounter {

    /**
     * Both methods lock this instance, so concurrent users of one manager change the count one at
     * a time.
     */
    protected synchronized void increase() {
        acquire();
    }

    protected synchronized void decrease() {
        release();
    }

    @Override
    public String getTag() {
        return getName();
    }

    public abstract String getName();
}
