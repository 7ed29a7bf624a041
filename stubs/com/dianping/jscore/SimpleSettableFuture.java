/*
 * Stand-in for the Picasso JS core's settable future: one thread waits, with a timeout, for a
 * value that another thread sets.
 */
package com.dianping.jscore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SimpleSettableFuture<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile T value;

    public void set(T value) {
        this.value = value;
        done.countDown();
    }

    /** Waits up to the given milliseconds for the value. */
    public T get(long timeoutMs) throws InterruptedException, TimeoutException {
        if (!done.await(timeoutMs, TimeUnit.MILLISECONDS)) {
            throw new TimeoutException("no value after " + timeoutMs + " ms");
        }
        return value;
    }
}
