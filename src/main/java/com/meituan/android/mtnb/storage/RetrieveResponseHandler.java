/*
 * Sends retrieve results back to the page. Only a non-null result with status 10 is turned into
 * its data string and passed to jsResponseCallback; any other result is dropped. Unlike
 * ShareResponseHandler, it does not check which webview the result belongs to.
 */
package com.meituan.android.mtnb.storage;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RetrieveResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * super(jsBridge) runs before the patch check, so the parent constructor runs even when a
     * patch redirect handles the rest.
     */
    public RetrieveResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        Object[] objArr = {jsBridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ccdfca8c911b34a95627a4c771e66a7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ccdfca8c911b34a95627a4c771e66a7");
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult jsNativeCommandResult) {
        Object[] objArr = {jsNativeCommandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33e14ee96d4ecaf95b5d782d16c5a071", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33e14ee96d4ecaf95b5d782d16c5a071");
        } else if (jsNativeCommandResult != null && jsNativeCommandResult.getStatus() == 10) {
            this.jsBridge.jsResponseCallback(getDataString(jsNativeCommandResult));
        }
    }
}
