/*
 * Forwards finished command results to the bridge. onHanderResult skips results still marked 12
 * and those that isSameWebview rejects. It sends the rest as getDataString's text through
 * jsBridge.jsResponseCallback.
 */
package com.meituan.android.mtnb.basicBusiness.proxy;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * super(jsBridge) runs before the PatchProxy check because Java requires the superclass
     * constructor to come first.
     */
    public SendResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        Object[] args = {jsBridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "0cbdade99e0f518e4c3f06990d59691b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "0cbdade99e0f518e4c3f06990d59691b");
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult jsNativeCommandResult) {
        Object[] args = {jsNativeCommandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Both conditions must hold: a status-12 result is dropped even when it comes from the
        // same webview, and any other status is dropped when it comes from another one.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "7bce5ca0452597ee383acb2ac3039543", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "7bce5ca0452597ee383acb2ac3039543");
        } else if (jsNativeCommandResult.getStatus() != 12 && isSameWebview(jsNativeCommandResult)) {
            // status 12 is still in flight; its result is delivered later
            this.jsBridge.jsResponseCallback(getDataString(jsNativeCommandResult));
        }
    }
}
