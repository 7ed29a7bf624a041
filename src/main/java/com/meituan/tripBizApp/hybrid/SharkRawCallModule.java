/*
 * Supplies the Shark module with a RawCall.Factory taken once from RawCallFactoryHolder and cached
 * in a static field, using double-checked locking so that later calls skip the lock.
 */
package com.meituan.tripBizApp.hybrid;

import com.dianping.titans.shark.SharkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.rx.RawCallFactoryHolder;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class SharkRawCallModule implements SharkManager.ISharkModule {
    public static ChangeQuickRedirect redirect;
    /**
     * volatile makes sure a thread that reads the field outside the lock sees the fully published
     * factory.
     */
    private static volatile RawCall.Factory rawCallFactory;

    @Override
    public RawCall.Factory getRawCallFactory() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "2956d487a8774eb62074050479353208", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "2956d487a8774eb62074050479353208");
        }
        if (rawCallFactory == null) {
            synchronized (this) {
                // Checked again under the lock so that two threads racing past the first check
                // fetch the factory only once.
                if (rawCallFactory == null) {
                    rawCallFactory = RawCallFactoryHolder.getFactory();
                }
            }
        }
        return rawCallFactory;
    }
}
