/*
 * Forwards the result of a publish command back to JS. A non-null result with status 10 is
 * converted to a string by getDataString and handed to the bridge's jsResponseCallback. A null
 * result or any other status is dropped without a reply.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PublishResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        // The constructor does not return after dispatch, so construction completes either way.
        if (PatchProxy.isSupport(new Object[]{jsBridge}, this, changeQuickRedirect, false, "dbf1046e451a1cee38fc2be990411ee1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{jsBridge}, this, changeQuickRedirect, false, "dbf1046e451a1cee38fc2be990411ee1");
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult jsNativeCommandResult) {

        if (PatchProxy.isSupport(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "fe7030fc758e635db9fbef94b7be26ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "fe7030fc758e635db9fbef94b7be26ed");
            return;
        }

        // PublishCommand sets status 10 on every result it returns, so its results meet this
        // check.
        if (jsNativeCommandResult != null && jsNativeCommandResult.getStatus() == 10) {
            jsBridge.jsResponseCallback(getDataString(jsNativeCommandResult));
            return;
        }
    }
}
