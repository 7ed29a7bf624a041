/*
 * Returns network-type results to the page: onHanderResult serializes each result with
 * getDataString and passes the string to the bridge's jsResponseCallback.
 */
package com.meituan.android.mtnb.network;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetNetworkTypeResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GetNetworkTypeResponseHandler(JsBridge bridge) {
        // Java requires the super call first, so the redirect check can only run after the base
        // constructor has finished.
        super(bridge);
        if (PatchProxy.isSupport(new Object[]{bridge}, this, changeQuickRedirect, false, "f521cb622f7e4827afb8896f4d6e0e87", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{bridge}, this, changeQuickRedirect, false, "f521cb622f7e4827afb8896f4d6e0e87");
            return;
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "e2447cd6f088b08cab192966be5ac836", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "e2447cd6f088b08cab192966be5ac836");
            return;
        }
        // Unlike the pay handler, this makes no status or webview check, so every result is
        // forwarded.
        this.jsBridge.jsResponseCallback(getDataString(result));
    }
}
