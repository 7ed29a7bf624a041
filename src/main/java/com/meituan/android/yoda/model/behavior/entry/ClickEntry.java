/*
 * Pooled value of one tap. obtain fills every field of a reused or new instance, so no old values
 * remain in it. toString gives [x,y,viewClass,viewId], showing a null as the text null.
 */
package com.meituan.android.yoda.model.behavior.entry;

import java.util.ArrayDeque;

/**
 * A tap: where on the screen, and the view (class, identity) that took it.
 * Entries come from a small pool; clearCache() empties it.
 */
public final class ClickEntry implements Entry {

    private static final ArrayDeque<ClickEntry> POOL = new ArrayDeque<>();
    private float x;
    private float y;
    private String viewClass;
    private String viewId;

    private ClickEntry() {
    }

    public static synchronized ClickEntry obtain(float x, float y, String viewClass, String viewId) {
        ClickEntry entry = POOL.isEmpty() ? new ClickEntry() : POOL.poll();
        entry.x = x;
        entry.y = y;
        entry.viewClass = viewClass;
        entry.viewId = viewId;
        return entry;
    }

    public static synchronized void clearCache() {
        POOL.clear();
    }

    @Override
    public void recycle() {
        synchronized (ClickEntry.class) {
            // Caps the pool at 64 spares. Once an entry is recycled its owner must drop it,
            // because obtain may refill it.
            if (POOL.size() < 64) {
                POOL.push(this);
            }
        }
    }

    @Override
    public String toString() {
        return "[" + x + "," + y + "," + viewClass + "," + viewId + "]";
    }
}
