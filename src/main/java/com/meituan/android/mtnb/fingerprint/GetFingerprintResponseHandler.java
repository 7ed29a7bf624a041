/*
 * Delivers fingerprint command results back to the page. The handler is built around a JsBridge,
 * and each result passed to onHanderResult is turned into a string by getDataString and handed to
 * jsResponseCallback, with no status check or webview filter.
 */
package com.meituan.android.mtnb.fingerprint;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetFingerprintResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GetFingerprintResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        // The patch check runs after super, so the base class already holds the bridge even when a
        // patch takes over the rest.
        if (PatchProxy.isSupport(new Object[]{jsBridge}, this, changeQuickRedirect, false, "2a3f1f0ddf24c35af2ffd2a21a0affe9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{jsBridge}, this, changeQuickRedirect, false, "2a3f1f0ddf24c35af2ffd2a21a0affe9");
            return;
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "7a0b1773562006cbb7f118b37457c153", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "7a0b1773562006cbb7f118b37457c153");
            return;
        }
        jsBridge.jsResponseCallback(getDataString(message));
    }
}
