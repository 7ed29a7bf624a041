/*
 * Sends getCity results back to the page by passing each result through getDataString to the
 * bridge's jsResponseCallback. It extends JsAbstractResponseHandler rather than the webview-code
 * handler. Unlike GeoResponseHandler, it checks neither status nor webview, so every result it
 * receives is forwarded.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetCityResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GetCityResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        // The patch check follows super, so the bridge is stored in the base class whether or not
        // a patch handles the rest.
        if (PatchProxy.isSupport(new Object[]{jsBridge}, this, changeQuickRedirect, false, "6655f6d71118dacb2a174b8d4eefbc7a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{jsBridge}, this, changeQuickRedirect, false, "6655f6d71118dacb2a174b8d4eefbc7a");
            return;
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "a5c33acf97723c8e2fb8ba400590aee0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "a5c33acf97723c8e2fb8ba400590aee0");
            return;
        }
        jsBridge.jsResponseCallback(getDataString(message));
    }
}
