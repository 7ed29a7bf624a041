/*
 * Holds a long value in peer, exposed only through getPeer. Equality compares that value, and only
 * between objects whose class is exactly CPtr.
 */
package com.meituan.android.common.moon.luajava;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CPtr {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long peer;

    public long getPeer() {
        return this.peer;
    }

    public CPtr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f2a8f0ffa981526fb63c3f44c389fba", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f2a8f0ffa981526fb63c3f44c389fba", new Class[0], Void.TYPE);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "66f597c43ea0a550e29592241ae8c280", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "66f597c43ea0a550e29592241ae8c280", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        Class c = o.getClass();
        // The exact class test means a subclass instance never equals a CPtr, even with the same
        // peer; two separate CPtr objects with equal peers are equal.
        return CPtr.class == c && this.peer == ((CPtr) o).peer;
    }
}
