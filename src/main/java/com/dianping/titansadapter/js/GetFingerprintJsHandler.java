/*
 * Hands a JavaScript fingerprint request to the JSB performer from BridgeManager, passing args()
 * and this handler. Every override first lets PatchProxy run a replacement when it reports
 * support. Otherwise each method checks that a performer exists before it uses one.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.apimodel.FingerprintRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetFingerprintJsHandler extends DelegatedJsHandler<FingerprintRequest, Object> {

    /**
     * Static redirect passed to each PatchProxy check below; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        // A supported patch replaces the whole body, and the return keeps getFingerprint from also
        // running.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9f48769c3b99446fbeea2059fa5c5c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9f48769c3b99446fbeea2059fa5c5c2");
            return;
        }
        // With no performer registered, exec returns without forwarding anything.
        if (BridgeManager.getJSBPerformer() != null) {
            BridgeManager.getJSBPerformer().getFingerprint(args(), this);
        }
    }

    @Override
    public boolean isApiSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d50e81880d966990b1ee115e4a2e9aa", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d50e81880d966990b1ee115e4a2e9aa");
        }
        // Support depends on performer presence alone, the same null check exec relies on.
        return BridgeManager.getJSBPerformer() != null;
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e663dc8050b26b7b77efbc3b290f669", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e663dc8050b26b7b77efbc3b290f669");
        }
        // Returns 1 only when a performer exists and reports common support for 15; otherwise the
        // superclass decides.
        if (BridgeManager.getJSBPerformer() != null && BridgeManager.getJSBPerformer().isCommonSupported(15)) {
            return 1;
        }
        return super.jsHandlerType();
    }
}
