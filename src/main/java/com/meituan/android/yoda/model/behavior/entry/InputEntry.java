/*
 * Pooled value of one input event. The key is kept as the CharSequence reference it was given, so
 * if that object is mutable, toString shows its text at the time of the call. A key of phone with
 * type 1 at time 250 prints as [phone,1,250].
 */
package com.meituan.android.yoda.model.behavior.entry;

import java.util.ArrayDeque;

/**
 * A text input: the field's tag, the kind of input and when, from the page's start.
 * Entries come from a small pool; clearCache() empties it.
 */
public final class InputEntry implements Entry {

    private static final ArrayDeque<InputEntry> POOL = new ArrayDeque<>();
    private CharSequence key;
    private int type;
    private long time;

    private InputEntry() {
    }

    public static synchronized InputEntry obtain(CharSequence key, int type, long time) {
        InputEntry entry = POOL.isEmpty() ? new InputEntry() : POOL.poll();
        entry.key = key;
        entry.type = type;
        entry.time = time;
        return entry;
    }

    public static synchronized void clearCache() {
        POOL.clear();
    }

    @Override
    public void recycle() {
        synchronized (InputEntry.class) {
            // At most 64 spares are kept; any further recycled entries are dropped.
            if (POOL.size() < 64) {
                POOL.push(this);
            }
        }
    }

    @Override
    public String toString() {
        return "[" + key + "," + type + "," + time + "]";
    }
}
