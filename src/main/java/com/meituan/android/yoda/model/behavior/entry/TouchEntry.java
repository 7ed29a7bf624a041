/*
 * Pooled value of one touch point. obtain overwrites every field of a reused or new instance.
 * toString gives [x,y,pointerCount,time]; for example, one finger at 10, 20 and time 300 prints as
 * [10.0,20.0,1,300].
 */
package com.meituan.android.yoda.model.behavior.entry;

import java.util.ArrayDeque;

/**
 * A touch point: where on the screen, how many fingers and when, from the page's start.
 * Entries come from a small pool; clearCache() empties it.
 */
public final class TouchEntry implements Entry {

    private static final ArrayDeque<TouchEntry> POOL = new ArrayDeque<>();
    private float x;
    private float y;
    private int pointerCount;
    private long time;

    private TouchEntry() {
    }

    public static synchronized TouchEntry obtain(float x, float y, int pointerCount, long time) {
        TouchEntry entry = POOL.isEmpty() ? new TouchEntry() : POOL.poll();
        entry.x = x;
        entry.y = y;
        entry.pointerCount = pointerCount;
        entry.time = time;
        return entry;
    }

    public static synchronized void clearCache() {
        POOL.clear();
    }

    @Override
    public void recycle() {
        synchronized (TouchEntry.class) {
            if (POOL.size() < 64) {
                // Caps spare entries at 64. A recycled entry may come back from obtain with other
                // values, so its owner must not keep it.
                POOL.push(this);
            }
        }
    }

    @Override
    public String toString() {
        return "[" + x + "," + y + "," + pointerCount + "," + time + "]";
    }
}
