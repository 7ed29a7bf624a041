/*
 * Connects a JavaScript image-download request to the performer that BridgeManager returns: exec
 * passes the parsed DownloadImageModel arguments and this handler, as the Object-typed result
 * target, to its downloadImage. Each method first asks PatchProxy whether a patch replaces it. If
 * so, accessDispatch runs and the method's own body is skipped. Support and handler type both
 * depend on a performer being present, so without one the API reports unsupported and exec does
 * nothing.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.apimodel.DownloadImageModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadImageJsHandler extends DelegatedJsHandler<DownloadImageModel, Object> {
    /**
     * Redirect consulted by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DownloadImageJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31b2e9cabbfde1709218b4c66035b50e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31b2e9cabbfde1709218b4c66035b50e", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f2a50458291fcdecb5a07634d55f6f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f2a50458291fcdecb5a07634d55f6f8", new Class[0], Void.TYPE);
        } else if (BridgeManager.getJSBPerformer() != null) {
            BridgeManager.getJSBPerformer().downloadImage(args(), this);
        }
    }

    @Override
    public boolean isApiSupported() {
        // Without a patch, the API counts as supported exactly when a performer is registered.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "033b805e56a4c2686e729a0f33969f9a", 4611686018427387904L, new Class[0], Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "033b805e56a4c2686e729a0f33969f9a", new Class[0], Boolean.TYPE)).booleanValue() : BridgeManager.getJSBPerformer() != null;
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9031daf5911f0f2722eef43b50ffe576", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9031daf5911f0f2722eef43b50ffe576", new Class[0], Integer.TYPE)).intValue();
        }
        // Type 1 is returned only when a performer exists and reports common support for code 10;
        // otherwise DelegatedJsHandler's default type is kept.
        if (BridgeManager.getJSBPerformer() == null || !BridgeManager.getJSBPerformer().isCommonSupported(10)) {
            return super.jsHandlerType();
        }
        return 1;
    }
}
