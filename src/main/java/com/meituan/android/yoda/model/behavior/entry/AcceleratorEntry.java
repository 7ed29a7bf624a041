/*
 * Pooled value of one accelerometer sample. obtain reuses a pooled instance or makes a new one,
 * overwriting all of its fields. recycle returns the instance to the pool, and toString gives
 * [x,y,z,time].
 */
package com.meituan.android.yoda.model.behavior.entry;

import java.util.ArrayDeque;

/**
 * An accelerometer sample and when, from the page's start.
 * Entries come from a small pool; clearCache() empties it.
 */
public final class AcceleratorEntry implements Entry {

    private static final ArrayDeque<AcceleratorEntry> POOL = new ArrayDeque<>();
    private float x;
    private float y;
    private float z;
    private long time;

    private AcceleratorEntry() {
    }

    public static synchronized AcceleratorEntry obtain(float x, float y, float z, long time) {
        AcceleratorEntry entry = POOL.isEmpty() ? new AcceleratorEntry() : POOL.poll();
        entry.x = x;
        entry.y = y;
        entry.z = z;
        entry.time = time;
        return entry;
    }

    public static synchronized void clearCache() {
        POOL.clear();
    }

    @Override
    public void recycle() {
        synchronized (AcceleratorEntry.class) {
            // The pool keeps at most 64 spare entries; a recycled entry beyond that is left to the
            // garbage collector. A recycled entry must not be used again, because obtain may hand
            // it out with new values.
            if (POOL.size() < 64) {
                POOL.push(this);
            }
        }
    }

    @Override
    public String toString() {
        return "[" + x + "," + y + "," + z + "," + time + "]";
    }
}
