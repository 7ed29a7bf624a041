/*
 * Stand-in for the Picasso JS core's settable future: one thread waits, with a timeout, for a
 * value that another thread sets. The waiting is React Native's settable future; this adds the
 * wait in milliseconds that the Picasso code calls.
 */
package com.dianping.jscore;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SimpleSettableFuture<T> extends com.facebook.react.common.futures.SimpleSettableFuture<T> {

    /** Waits up to the given milliseconds for the value. */
    public T get(long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        return get(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
