/*
 * Relays subscribe results to JS. When the result is non-null and has status 10, the bridge's
 * jsResponseCallback receives the whole result as converted to a string by getDataString. Other
 * results are ignored.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubscribeResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SubscribeResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        // Dispatch here is not followed by a return, so the constructor body always completes.
        if (PatchProxy.isSupport(new Object[]{jsBridge}, this, changeQuickRedirect, false, "0b2c648275e8a2a2af384ddf16bc7c65", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{jsBridge}, this, changeQuickRedirect, false, "0b2c648275e8a2a2af384ddf16bc7c65");
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult jsNativeCommandResult) {

        if (PatchProxy.isSupport(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "e504b25760832ccb6d18d1dcc00944ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "e504b25760832ccb6d18d1dcc00944ac");
            return;
        }

        // SubscribeCommand sets status 10 even when its response reports status 1, so both
        // outcomes pass here.
        if (jsNativeCommandResult != null && jsNativeCommandResult.getStatus() == 10) {
            jsBridge.jsResponseCallback(getDataString(jsNativeCommandResult));
            return;
        }
    }
}
