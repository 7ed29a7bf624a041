/*
 * Holds recent MegrezLogger.LogEntry items in insertion order and drops the oldest one once the
 * list is over capacity. add and clear lock on the list object itself.
 */
package com.meituan.mars.android.libmain.megrez;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class RecentItemBuffer {
    public static ChangeQuickRedirect redirect;
    private int capacity;
    private LinkedList<MegrezLogger.LogEntry> items;

    public RecentItemBuffer(int capacity) {
        Object[] objArr = {new Integer(capacity)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a81fe59ad150f1af375b6ada6341fb35", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a81fe59ad150f1af375b6ada6341fb35");
            return;
        }
        this.items = new LinkedList<>();
        this.capacity = capacity;
    }

    /**
     * Returns the live list, not a copy. A caller that iterates it should hold the list's own
     * lock, the same one add and clear use.
     */
    public LinkedList<MegrezLogger.LogEntry> getItems() {
        return this.items;
    }

    public void add(MegrezLogger.LogEntry item) {
        Object[] objArr = {item};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e6d9db2f3547b6b917c426e72cb3d5e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e6d9db2f3547b6b917c426e72cb3d5e6");
            return;
        }
        // Size is checked before adding, so the list can hold capacity + 1 items. With capacity 2,
        // adding a, b, c gives [a, b, c], and adding d removes a to give [b, c, d]. With capacity
        // 0, one item is kept.
        synchronized (this.items) {
            if (this.items.size() > this.capacity) {
                this.items.poll();
            }
            this.items.add(item);
        }
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "19d582ea84e19ae278845fbb9d0aa824", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "19d582ea84e19ae278845fbb9d0aa824");
            return;
        }
        synchronized (this.items) {
            this.items.clear();
        }
    }
}
