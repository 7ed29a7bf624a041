/*
 * Forwards a JavaScript bind request to the JSB performer from BridgeManager, passing args() and
 * this handler. Every override first lets PatchProxy run a replacement when it reports support,
 * then acts only if a performer is present.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.apimodel.BindRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BindJsHandler extends DelegatedJsHandler<BindRequest, Object> {

    /**
     * Static redirect passed to each PatchProxy check below; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        // A supported patch replaces the whole body, and the return keeps the bind from also
        // running.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efa2a145652a9b396420bf2e05ab6d68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efa2a145652a9b396420bf2e05ab6d68");
            return;
        }
        // With no performer registered, exec returns without forwarding anything.
        if (BridgeManager.getJSBPerformer() != null) {
            BridgeManager.getJSBPerformer().bind(args(), this);
        }
    }

    @Override
    public boolean isApiSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf11a4a76af70307c76aca4350cfbcb8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf11a4a76af70307c76aca4350cfbcb8");
        }
        return BridgeManager.getJSBPerformer() != null;
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cff1621fbe879c8c8976e398b01130e6", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cff1621fbe879c8c8976e398b01130e6");
        }
        // Returns 1 only when a performer exists and reports common support for 7; otherwise the
        // superclass decides.
        if (BridgeManager.getJSBPerformer() != null && BridgeManager.getJSBPerformer().isCommonSupported(7)) {
            return 1;
        }
        return super.jsHandlerType();
    }
}
