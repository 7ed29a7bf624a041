/*
 * A static, lock-guarded stack of free segments, linked through next. take pops a segment or makes
 * a new one. recycle resets a segment and pushes it, unless the pool already holds 64 KiB, which
 * is eight segments.
 */
package com.meituan.android.diskcache;

/**
 * Keeps up to 64 KiB of emptied segments for the next buffers, so that steady reading and writing
 * does not make new arrays each time.
 */
final class SegmentPool {
    private static final long MAX_SIZE = 64 * 1024;
    private static Segment next;
    private static long byteCount;

    private SegmentPool() {
    }

    static Segment take() {
        synchronized (SegmentPool.class) {
            if (next != null) {
                Segment result = next;
                next = result.next;
                result.next = null;
                byteCount -= Segment.SIZE;
                return result;
            }
        }
        // Allocation happens outside the lock, so a miss does not hold other threads.
        return new Segment();
    }

    /** Takes back a segment that is no longer linked in a buffer. */
    static void recycle(Segment segment) {
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException("segment is still linked");
        }
        synchronized (SegmentPool.class) {
            // A full pool drops the segment and leaves it to the garbage collector.
            if (byteCount + Segment.SIZE > MAX_SIZE) {
                return;
            }
            byteCount += Segment.SIZE;
            segment.pos = 0;
            segment.limit = 0;
            segment.next = next;
            next = segment;
        }
    }
}
