package com.meituan.android.mmpaas;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Exposes one static instance that forwards resource and property-service lookups to the container
 * held in its public rc field. Until rc is assigned, both lookups throw RuntimeException, so rc
 * must be set before any call. Each lookup first lets an installed redirect answer. The
 * RUNNING_STAGE constants are string names for running stages.
 */
public final class MMPaaS implements IResourceContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String RUNNING_STAGE_APP_ATTACH = "appAttach";
    public static final String RUNNING_STAGE_APP_CREATE = "appCreate";
    public static final String RUNNING_STAGE_HOME_CACHE_LOADED = "homeCacheLoaded";
    public static final String RUNNING_STAGE_HOME_DELAY = "homeDelay";
    public static final String RUNNING_STAGE_HOME_IDLE = "homeIdle";
    public static final String RUNNING_STAGE_HOME_LOADED = "homeLoaded";
    public static final String RUNNING_STAGE_SECOND = "secondPage";
    /**
     * rc starts null, so this instance throws on every lookup until rc is assigned.
     */
    public static final MMPaaS instance = new MMPaaS();
    public IResourceContainer rc;

    @Override // com.meituan.android.mmpaas.IResourceContainer
    public <T> T getResource(ResourceId resourceId) {
        Object[] args = {resourceId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ba94d879e3bcea47323eb640f5b53f6c", 4611686018427387904L)) {
            // The cast to T is unchecked, so a caller expecting the wrong type gets
            // ClassCastException where it uses the result.
            return (T) PatchProxy.accessDispatch(args, this, redirect, false, "ba94d879e3bcea47323eb640f5b53f6c");
        }
        // Reading rc into a local once means a concurrent reassignment cannot change the container
        // between the null check and the call.
        IResourceContainer iResourceContainer = this.rc;
        if (iResourceContainer != null) {
            return (T) iResourceContainer.getResource(resourceId);
        }
        throw new RuntimeException("MMPaaS not init");
    }

    @Override // com.meituan.android.mmpaas.IResourceContainer
    public IPropService getPropService(String name) {
        Object[] args = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c19da1e9e0bd4528a55e94d7fe523714", 4611686018427387904L)) {
            return (IPropService) PatchProxy.accessDispatch(args, this, redirect, false, "c19da1e9e0bd4528a55e94d7fe523714");
        }
        IResourceContainer iResourceContainer = this.rc;
        if (iResourceContainer != null) {
            return iResourceContainer.getPropService(name);
        }
        throw new RuntimeException("MMPaaS not init");
    }
}
