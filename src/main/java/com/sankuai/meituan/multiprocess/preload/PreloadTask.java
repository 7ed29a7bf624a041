/*
 * Preload work item naming a bundle, its target process and its extras, ordered by enqueue time so
 * that a PriorityQueue hands out the earliest task first.
 */
package com.sankuai.meituan.multiprocess.preload;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadTask implements Comparable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String bundleName;
    public Bundle extras;
    private long enqueueTime;
    public String targetProcess;

    public int compareByTime(@NonNull PreloadTask other) {
        Object[] objArr = {other};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "742c582a3eb4ea97387d9c534389df86", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "742c582a3eb4ea97387d9c534389df86")).intValue();
        }
        // An earlier enqueueTime sorts first: comparing 1000 against 1500 gives -500, so this task
        // comes before the other.
        return (int) (this.enqueueTime - other.enqueueTime);
    }

    public int compareTo(@NonNull Object other) {
        // Any argument that is not a PreloadTask fails the cast with a ClassCastException.
        return compareByTime((PreloadTask) other);
    }
}
