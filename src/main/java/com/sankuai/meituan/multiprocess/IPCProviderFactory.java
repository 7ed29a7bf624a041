/*
 * Hands out a single IPCProvider. It is created lazily on the first getInstance call and kept in a
 * static field for later calls.
 */
package com.sankuai.meituan.multiprocess;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.ipc.ActionHandler;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.IpcListener;

public class IPCProviderFactory {
    /**
     * Null until the first getInstance call; in this class it is only ever assigned a
     * DefaultIPCProvider.
     */
    private static IPCProvider instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IPCProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "66bf42a7e996857fd399622838e6af02", 4611686018427387904L)) {
            return (IPCProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "66bf42a7e996857fd399622838e6af02");
        } else if (instance == null) {
            instance = new DefaultIPCProvider();
        }
        return instance;
    }

    /**
     * getCallHandler returns a newly built ActionHandler on each unpatched call, and that handler
     * returns null for any WorkerInfo and listener, so callers receive a null IPCResult.
     */
    private static class DefaultIPCProvider implements IPCProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.sankuai.meituan.multiprocess.IPCProvider
        public ActionHandler getCallHandler() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98607ce6ccbed2e14d3140f89d485147", 4611686018427387904L)) {
                return (ActionHandler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98607ce6ccbed2e14d3140f89d485147");
            }
            return new ActionHandler() {
                @Override
                public IPCResult handle(IPCBaseService.WorkerInfo refer, IpcListener listener) {
                    return null;
                }
            };
        }
    }
}
