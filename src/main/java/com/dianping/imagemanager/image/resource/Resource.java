/*
 * Holds a piece of data with a reference count and a listener that is told when the count goes
 * from zero to one and back to zero. Callers bind a key and listener first, then pair each acquire
 * with a release. acquire reports onAcquired only for the first holder, and release reports
 * onReleased only when the last holder lets go. Both methods lock the listener before the
 * resource, so resources sharing one listener have their count changes and callbacks serialised.
 */
package com.dianping.imagemanager.image.resource;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Resource<Z> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of acquire calls not yet matched by release; release throws rather than let it go
     * below zero.
     */
    protected int acquireCount;
    protected Z data;
    protected String key;
    protected ResourceListener listener;

    /**
     * Callbacks receive the key given to bind and the resource itself, and fire only on the 0-to-1
     * and 1-to-0 transitions of acquireCount.
     */
    public interface ResourceListener<W extends Resource<?>> {
        void onAcquired(String key, W resource);

        void onReleased(String key, W resource);
    }

    public Resource(Z data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a175b3582d0240b687159ccb9129e288", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a175b3582d0240b687159ccb9129e288");
            return;
        }
        this.data = data;
    }

    public Z getData() {
        return this.data;
    }

    /**
     * Must run before acquire or release, because both synchronise on listener and would throw
     * NullPointerException while it is null.
     */
    public synchronized void bind(String key, ResourceListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void acquire() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d5f211cdf40cde4679ecb41ec073d9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d5f211cdf40cde4679ecb41ec073d9f");
            return;
        }
        // Every acquire and release takes the listener lock first and then this, which keeps one
        // lock order for all resources bound to the same listener. The callback runs while both
        // locks are held.
        synchronized (this.listener) {
            synchronized (this) {
                this.acquireCount++;
                if (this.acquireCount == 1) {
                    this.listener.onAcquired(this.key, this);
                }
            }
        }
    }

    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61b2c691f0b97cde6faf1a28e145447f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61b2c691f0b97cde6faf1a28e145447f");
            return;
        }
        synchronized (this.listener) {
            synchronized (this) {
                // A release with no matching acquire throws instead of driving the count negative;
                // for example, acquire, release, release throws on the third call.
                if (this.acquireCount <= 0) {
                    throw new IllegalStateException("Cannot release a recycled or not yet acquired resource");
                } else if (--this.acquireCount == 0) {
                    this.listener.onReleased(this.key, this);
                }
            }
        }
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3dd193ccc82d2d8c8c6b1aa509e7ec63", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3dd193ccc82d2d8c8c6b1aa509e7ec63");
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("key=");
        stringBuilder.append(this.key);
        stringBuilder.append(" acquired=");
        stringBuilder.append(this.acquireCount);
        return stringBuilder.toString();
    }
}
