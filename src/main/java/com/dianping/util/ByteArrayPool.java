/*
 * Tracks each pooled buffer in two lists, one sorted by length for lookup and one in return order
 * for eviction, with currentSize as their shared byte total.
 */
package com.dianping.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps returned byte buffers for reuse, up to a total size limit; the smallest buffer that is
 * large enough is handed out, otherwise a new one is made.
 */
public class ByteArrayPool {
    private static final Comparator<byte[]> BY_SIZE = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] left, byte[] right) {
            // Lengths are never negative, so the subtraction cannot overflow.
            return left.length - right.length;
        }
    };
    private final List<byte[]> byLastUse = new LinkedList<>();
    private final List<byte[]> bySize = new ArrayList<>(64);
    private final int sizeLimit;
    private int currentSize;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public synchronized byte[] getBuf(int length) {
        for (int i = 0; i < bySize.size(); i++) {
            byte[] buffer = bySize.get(i);
            // The size list is ascending, so the first fit is the smallest; it leaves both lists
            // and the total.
            if (buffer.length >= length) {
                currentSize -= buffer.length;
                bySize.remove(i);
                byLastUse.remove(buffer);
                return buffer;
            }
        }
        return new byte[length];
    }

    public synchronized void returnBuf(byte[] buffer) {
        if (buffer == null || buffer.length > sizeLimit) {
            return;
        }
        byLastUse.add(buffer);
        int position = Collections.binarySearch(bySize, buffer, BY_SIZE);
        // binarySearch gives -(insertion point) - 1 when absent; this turns it back into the
        // insertion point.
        bySize.add(position < 0 ? -position - 1 : position, buffer);
        currentSize += buffer.length;
        // Evicts in return order: with limit 1000 holding 600 then 300, returning 400 makes 1300,
        // so the 600 goes, leaving 700.
        while (currentSize > sizeLimit) {
            byte[] oldest = byLastUse.remove(0);
            bySize.remove(oldest);
            currentSize -= oldest.length;
        }
    }
}
