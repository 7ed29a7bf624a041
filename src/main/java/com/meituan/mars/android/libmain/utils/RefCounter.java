/*
 * Counts users of a shared resource and turns the count into lifecycle calls. The acquire that
 * lifts the count from zero triggers onStart, and the release that returns it to zero triggers
 * onStop. The int counter has no synchronization.
 */
package com.meituan.mars.android.libmain.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 类说明：管理引用计数器
 */
public abstract class RefCounter {
    public static ChangeQuickRedirect patchRedirect;
    private int refCount;

    public RefCounter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c669d431fac903fbd01bd684f25a870c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c669d431fac903fbd01bd684f25a870c");
            return;
        }
        refCount = 0;
    }

    public void acquire() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8978aee8144c6fa63b1688ebe55b7252", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8978aee8144c6fa63b1688ebe55b7252");
            return;
        }
        LogUtils.d(getTag() + "increase");
        refCount++;
        // Only the step from 0 to 1 starts the resource: two acquires give a count of 2 and one
        // onStart.
        if (refCount == 1) {
            LogUtils.d(getTag() + "onStart");
            onStart();
        }
    }

    public boolean release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "daf7b12a7f3e6a53a1f08215ad9d5861", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "daf7b12a7f3e6a53a1f08215ad9d5861")).booleanValue();
        }
        LogUtils.d(getTag() + "decrease");
        // An unmatched release returns false without calling onStop, so the count never goes
        // negative.
        if (refCount == 0) {
            return false;
        }
        refCount--;
        // From 2, the first release returns true with no callback; the second reaches 0, calls
        // onStop and also returns true.
        if (refCount == 0) {
            LogUtils.d(getTag() + "onStop");
            onStop();
        }
        return true;
    }

    public abstract void onStart();

    public abstract void onStop();

    /**
     * Prefixed to each debug log message with no separator.
     */
    public abstract String getTag();
}
