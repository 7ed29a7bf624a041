/*
 * Connects a JavaScript play-voice request to the performer that BridgeManager returns: exec
 * passes the parsed PlayVoiceModel arguments and this handler, as the ApiResult-typed result
 * target, to its playVoice. Each method first asks PatchProxy whether a patch replaces it. If so,
 * accessDispatch runs and the method's own body is skipped. Support and handler type both depend
 * on a performer being present, so without one the API reports unsupported and exec does nothing.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.ApiResult;
import com.dianping.titansmodel.apimodel.PlayVoiceModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayVoiceJsHandler extends DelegatedJsHandler<PlayVoiceModel, ApiResult> {
    /**
     * Redirect consulted by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PlayVoiceJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99f4ce9e5ebfa3094cbfa6fe5aa88f60", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99f4ce9e5ebfa3094cbfa6fe5aa88f60", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "348e3fc2d7bace8b9b7f59d2fc251e38", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "348e3fc2d7bace8b9b7f59d2fc251e38", new Class[0], Void.TYPE);
        } else if (BridgeManager.getJSBPerformer() != null) {
            BridgeManager.getJSBPerformer().playVoice(args(), this);
        }
    }

    @Override
    public boolean isApiSupported() {
        // Without a patch, the API counts as supported exactly when a performer is registered.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21197f8e706093d00cd06aec00e1a19c", 4611686018427387904L, new Class[0], Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21197f8e706093d00cd06aec00e1a19c", new Class[0], Boolean.TYPE)).booleanValue() : BridgeManager.getJSBPerformer() != null;
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41d845387391593928beb6519072673b", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41d845387391593928beb6519072673b", new Class[0], Integer.TYPE)).intValue();
        }
        // Type 1 is returned only when a performer exists and reports common support for code 18;
        // otherwise DelegatedJsHandler's default type is kept.
        if (BridgeManager.getJSBPerformer() == null || !BridgeManager.getJSBPerformer().isCommonSupported(18)) {
            return super.jsHandlerType();
        }
        return 1;
    }
}
