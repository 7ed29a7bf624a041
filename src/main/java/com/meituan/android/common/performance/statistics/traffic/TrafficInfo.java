/*
 * Reports the total bytes received plus sent under this app's uid, using the per-uid TrafficStats
 * counters. The uid is read at construction and read again on a query while it is still 0 or -1. A
 * -1 from either counter makes the query return -1 instead of a sum.
 */
package com.meituan.android.common.performance.statistics.traffic;

import android.net.TrafficStats;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrafficInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int uid;
    /**
     * Matches the -1 that TrafficStats returns when per-uid statistics are unavailable.
     */
    private static final int UNSUPPORTED = -1;

    public TrafficInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3703bb5b039261593b9278766e3c5aa", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3703bb5b039261593b9278766e3c5aa");
            return;
        }
        uid = obtainUid();
    }

    public int obtainUid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f5330f039714071f213dd5373917472", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f5330f039714071f213dd5373917472");
        }
        return android.os.Process.myUid();
    }

    public long getTrafficInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe50a81f09a087cdd4a3908de0bfc739", 6917529027641081856L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe50a81f09a087cdd4a3908de0bfc739");
        }
        if (uid == 0 || uid == UNSUPPORTED) {
            uid = obtainUid();
        }
        long rxBytes = TrafficStats.getUidRxBytes(uid);
        long txBytes = TrafficStats.getUidTxBytes(uid);

        // Summing in that case would be meaningless, for example rx 500 and tx -1 would give 499,
        // so -1 is returned instead.
        if (rxBytes == UNSUPPORTED || txBytes == UNSUPPORTED) {
            return UNSUPPORTED;
        }

        return rxBytes + txBytes;
    }
}
