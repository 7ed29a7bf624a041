/*
 * Cache backed by an unbounded LinkedBlockingQueue, so adds never block or fail for capacity, and
 * threads can add and drain concurrently. addData appends and calls limitNotify once the queue
 * grows past a positive limit. getAllData moves every queued element into the caller's collection,
 * and removeData discards them.
 */
package com.meituan.android.common.performance.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BlockingQueueCache<E> extends AbstractCache<E> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private BlockingQueue<E> mDataQueue;

    public BlockingQueueCache(ILimitNotify limitNotify) {
        super(limitNotify);
        // super runs first, so mLimitSize is -1 here, and notifications stay off until setLimit
        // supplies a positive value.
        if (PatchProxy.isSupport(new Object[]{limitNotify}, this, changeQuickRedirect, false, "ac32aad6b7477eb8b57e0c3200fa6acf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{limitNotify}, this, changeQuickRedirect, false, "ac32aad6b7477eb8b57e0c3200fa6acf");
            return;
        }
        mDataQueue = new LinkedBlockingQueue<E>();
    }

    @Override
    public boolean addData(E data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "9944fd574b85245f50a3435095dab522", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "9944fd574b85245f50a3435095dab522");
        }
        boolean result = mDataQueue.offer(data);
        // This fires on every add while the size exceeds the limit, not just the first. With a
        // limit of 3, the fourth and fifth adds each call limitNotify until the queue is drained.
        if (result && mDataQueue.size() > mLimitSize && mLimitSize > 0) {
            limitNotify();
        }
        return result;
    }

    @Override
    public void getAllData(Collection<? super E> collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, this, changeQuickRedirect, false, "c6430b5e2241d018a8bea5fc59b3b182", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{collection}, this, changeQuickRedirect, false, "c6430b5e2241d018a8bea5fc59b3b182");
            return;
        }
        // drainTo removes what it moves, so size() returns 0 afterwards unless adds happen in
        // between.
        mDataQueue.drainTo(collection);

    }

    @Override
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "325025a934db63156ef52237972b2591", 6917529027641081856L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "325025a934db63156ef52237972b2591");
        }
        return mDataQueue.size();
    }

    @Override
    public void removeData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acec2a12ee90368aca0d5453e929ae9a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acec2a12ee90368aca0d5453e929ae9a");
            return;
        }
        mDataQueue.clear();
    }
}
