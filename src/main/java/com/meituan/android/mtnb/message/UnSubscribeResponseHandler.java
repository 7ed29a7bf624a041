/*
 * Sends unsubscribe results back to JS. Only non-null results whose status is 10 go to
 * jsResponseCallback, after getDataString converts them to a string. Anything else produces no
 * reply.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnSubscribeResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UnSubscribeResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        // Construction continues past the dispatch, since no return follows it.
        if (PatchProxy.isSupport(new Object[]{jsBridge}, this, changeQuickRedirect, false, "ee6025a8477a48c7b0c8b82a9bd96211", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{jsBridge}, this, changeQuickRedirect, false, "ee6025a8477a48c7b0c8b82a9bd96211");
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult jsNativeCommandResult) {

        if (PatchProxy.isSupport(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "845ad18a015744d00c201d5775c3a5a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "845ad18a015744d00c201d5775c3a5a7");
            return;
        }

        // UnSubscribeMessageCommand sets status 10 for both "ok" and "failed" responses, so each
        // passes this check.
        if (jsNativeCommandResult != null && jsNativeCommandResult.getStatus() == 10) {
            jsBridge.jsResponseCallback(getDataString(jsNativeCommandResult));
            return;
        }
    }
}
