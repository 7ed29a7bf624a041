/*
 * Recycles byte arrays within a byte budget. Released arrays are kept in two lists: in release
 * order in allBuffers and by ascending length in sizeSortedBuffers. obtainBuffer takes the
 * smallest array that fits out of both lists, while releaseBuffer adds to both and then evicts the
 * oldest arrays until the total fits. Every public method is synchronized, so both lists and
 * currentSize always change together.
 */
package com.dianping.starman.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {

    public static ChangeQuickRedirect changeQuickRedirect;

    /** List of all of the byte arrays currently available in the pool. */
    private List<byte[]> allBuffers;

    /** Same byte arrays, but sorted by size so we can look up the smallest one that will fit. */
    private List<byte[]> sizeSortedBuffers;

    /** The maximum number of bytes in the pool. */
    private int maxSize;

    /** The current number of bytes in the pool. */
    private int currentSize;

    /** Compares byte arrays by their size. */
    protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            // The subtraction cannot overflow because array lengths are never negative.
            return lhs.length - rhs.length;
        }
    };

    public ByteArrayPool(int maxSizeInBytes) {
        if (PatchProxy.isSupport(new Object[]{maxSizeInBytes}, this, changeQuickRedirect, false, "d917119d20e715579809e72b6bf15fd2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{maxSizeInBytes}, this, changeQuickRedirect, false, "d917119d20e715579809e72b6bf15fd2");
            return;
        }
        allBuffers = new LinkedList<byte[]>();
        sizeSortedBuffers = new ArrayList<byte[]>(64);
        currentSize = 0;
        maxSize = maxSizeInBytes;
    }

    public synchronized byte[] obtainBuffer(int len) {
        if (PatchProxy.isSupport(new Object[]{len}, this, changeQuickRedirect, false, "13b9308bc5d5486d5d20a506d77518d2", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{len}, this, changeQuickRedirect, false, "13b9308bc5d5486d5d20a506d77518d2");
        }
        // The list is ascending, so the first match is the smallest array that fits: with pooled
        // lengths 1024 and 4096, a request for 2000 gets the 4096 array, which can be longer than
        // asked for.
        for (int i = 0; i < sizeSortedBuffers.size(); i++) {
            byte[] buf = sizeSortedBuffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                sizeSortedBuffers.remove(i);
                allBuffers.remove(buf);
                return buf;
            }
        }

        // When nothing fits, a new array of exactly len bytes is returned; it is not counted
        // against the budget until it is released.
        return new byte[len];
    }

    public synchronized void releaseBuffer(byte[] buf) {
        if (PatchProxy.isSupport(new Object[]{buf}, this, changeQuickRedirect, false, "9a3be86a863660d1261e88e2b5dc14a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buf}, this, changeQuickRedirect, false, "9a3be86a863660d1261e88e2b5dc14a0");
            return;
        }
        // Null and any array longer than the whole budget are dropped rather than pooled. Callers
        // must not release an array that is still in the pool, because it would be stored and
        // counted twice.
        if (buf == null || buf.length > maxSize) {
            return;
        }
        allBuffers.add(buf);
        int pos = Collections.binarySearch(sizeSortedBuffers, buf, SIZE_COMPARATOR);
        // binarySearch returns -(insertion point) - 1 when no equal length exists, so -3 becomes
        // index 2. An equal length returns its own index, and inserting there still keeps the
        // order.
        if (pos < 0) {
            pos = -pos - 1;
        }
        sizeSortedBuffers.add(pos, buf);
        currentSize += buf.length;
        evictExcess();
    }

    private synchronized void evictExcess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7782651bb8c3337218a987604367cb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7782651bb8c3337218a987604367cb2");
            return;
        }
        // allBuffers is in release order, so eviction drops the oldest released arrays first,
        // whatever their size. With a budget of 8192 holding 4096 and 4096, releasing 2048 brings
        // the total to 10240 and evicts the first 4096, leaving 6144.
        while (currentSize > maxSize) {
            byte[] buf = allBuffers.remove(0);
            sizeSortedBuffers.remove(buf);
            currentSize -= buf.length;
        }
    }

}
