/*
 * A fixed chunk of 8192 bytes. It is linked both ways in its buffer's ring, so push and pop run in
 * constant time whatever the ring's length.
 */
package com.meituan.android.diskcache;

/**
 * A piece of a Buffer: the bytes data[pos, limit). A buffer's segments are linked in a circle,
 * head first.
 */
final class Segment {
    static final int SIZE = 8192;

    final byte[] data = new byte[SIZE];
    int pos;
    int limit;
    Segment next;
    Segment prev;

    /** Unlinks this segment and answers the one after it, or null when it was the only one. */
    Segment pop() {
        // Worked out before unlinking: next == this means a ring of one.
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /** Links the segment in after this one and answers it. */
    Segment push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
