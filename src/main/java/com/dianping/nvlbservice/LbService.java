/*
 * Process-wide LbServiceApi that forwards every call to an LbServiceImpl built from
 * LbConfig.getInstance(). getInstance creates the shared object lazily with double-checked
 * locking. The constructor is public, so extra instances can exist, each with its own delegate.
 */
package com.dianping.nvlbservice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LbService implements LbServiceApi {
    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private static volatile LbService instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private LbServiceApi delegate;

    public static LbService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (LbService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (LbService.class) {
                if (instance == null) {
                    instance = new LbService();
                }
            }
        }
        return instance;
    }

    public LbService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            // Each LbService owns its own delegate, so settings made through one instance do not
            // reach another.
            this.delegate = new LbServiceImpl(LbConfig.getInstance());
        }
    }

    @Override
    public void setInterval(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "");
        } else {
            this.delegate.setInterval(j);
        }
    }

    @Override
    public List<ServerAddress> selectAddresses(LbConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "");
        }
        // Whatever the delegate returns, including null, is passed back as is.
        return (List) this.delegate.selectAddresses(config);
    }
}
