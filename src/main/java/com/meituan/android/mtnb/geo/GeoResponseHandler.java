/*
 * Forwards geo command results to the page: each result with a final status is passed through
 * getDataString to jsResponseCallback, but only when isSameWebview accepts it. Results still at
 * status 12, which AbstractGetLocationCommand sets while a lookup runs, are dropped so the page
 * receives only the later answer.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GeoResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GeoResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        if (PatchProxy.isSupport(new Object[]{jsBridge}, this, changeQuickRedirect, false, "9194aa1c99f1804e809d7a888686feaa", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{jsBridge}, this, changeQuickRedirect, false, "9194aa1c99f1804e809d7a888686feaa");
            return;
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "bf386456fa6ea0fadf37597bf5b11549", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "bf386456fa6ea0fadf37597bf5b11549");
            return;
        }
        // a location request still in progress reports status 12
        if (message.getStatus() == 12) {
            return;
        }
        // Only results that isSameWebview accepts are sent; all others are dropped without any
        // callback.
        if (isSameWebview(message)) {
            jsBridge.jsResponseCallback(getDataString(message));
        }
    }
}
