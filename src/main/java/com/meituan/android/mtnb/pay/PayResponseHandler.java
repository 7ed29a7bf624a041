/*
 * Delivers pay results to the page: onHanderResult drops results still marked 12, the value
 * AbstractPayCommand sets once doPay has started. It forwards the others as a data string through
 * the bridge's jsResponseCallback, but only when isSameWebview accepts the result.
 */
package com.meituan.android.mtnb.pay;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PayResponseHandler(JsBridge bridge) {
        // The base constructor must run before the redirect check, because Java places the super
        // call first.
        super(bridge);
        if (PatchProxy.isSupport(new Object[]{bridge}, this, changeQuickRedirect, false, "46d454414ed354218a1b1da75a20ec5e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{bridge}, this, changeQuickRedirect, false, "46d454414ed354218a1b1da75a20ec5e");
            return;
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "717a62d7c72d7da35b1ddcba69f62b76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "717a62d7c72d7da35b1ddcba69f62b76");
            return;
        }

        // status 12 means payment is still in progress
        if (result.getStatus() == 12) {
            return;
        }

        // Results that fail isSameWebview are dropped silently, so no callback reaches the page
        // for them.
        if (this.isSameWebview(result)) {
            this.jsBridge.jsResponseCallback(getDataString(result));
        }
        return;
    }
}
