/*
 * Forwards a status-10 command result to the page unchanged, serialised by getDataString and sent
 * through jsBridge.jsResponseCallback; results with any other status are dropped.
 * SetStatusBarStyleCommand always sets status 10, so its CommonResponse, success or failed,
 * reaches the page whenever onExecute returns.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SetStatusBarStyleResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SetStatusBarStyleResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        // The call is offered to PatchProxy only after super has stored the bridge. The dispatched
        // result is ignored, and construction finishes either way.
        Object[] args = {jsBridge};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7c3e3751b603b13e594399f9cc2e1620", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7c3e3751b603b13e594399f9cc2e1620");
        }
    }

    public void onHanderResult(JsNativeCommandResult jsNativeCommandResult) {
        Object[] args = {jsNativeCommandResult};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "959b86588a5494b9173f614ccdb002ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "959b86588a5494b9173f614ccdb002ac");
        } else if (jsNativeCommandResult != null && jsNativeCommandResult.getStatus() == 10) {
            this.jsBridge.jsResponseCallback(getDataString(jsNativeCommandResult));
        }
    }
}
