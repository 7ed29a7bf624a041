/*
 * Reports how much of the Java heap the runtime currently has in use, in megabytes, as a string.
 * useSize returns the figure in kilobytes, and getValue shifts it down once more.
 */
package com.meituan.android.mrn.debug.websocket.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MemoryParameter implements BasicParameter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int NUMBER_TEN = 10;

    @Override
    public String getValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a7f626c5a0d3309708db2350dd944e4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a7f626c5a0d3309708db2350dd944e4");
        }
        // The second shift by 10 turns kilobytes into megabytes, truncating: 52,428,800 bytes in
        // use gives 51200 KB and then 50.
        return String.valueOf(useSize() >> NUMBER_TEN);
    }

    public long useSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cd93b7b32e39d43eef139890f9a7c7f", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cd93b7b32e39d43eef139890f9a7c7f");
        }
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is allocated minus free. Shifting by 10 divides by 1024, giving kilobytes.
        return (runtime.totalMemory() - runtime.freeMemory()) >> NUMBER_TEN;
    }

}
