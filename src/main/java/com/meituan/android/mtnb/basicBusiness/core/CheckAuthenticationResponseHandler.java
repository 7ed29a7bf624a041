/*
 * Decides which authentication results reach the page. It drops results still at status 12, the
 * status CheckAuthenticationCommand returns while its server request is in flight. All other
 * results are passed to jsBridge.jsResponseCallback as text built by getDataString.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckAuthenticationResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CheckAuthenticationResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        Object[] objArr = {jsBridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "445759321d49dcaab538b4a8533db2af", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "445759321d49dcaab538b4a8533db2af");
        }
    }

    // Status 12 marks a pending check; only final results are sent back to the page
    @Override
    public void onHanderResult(JsNativeCommandResult jsNativeCommandResult) {
        Object[] objArr = {jsNativeCommandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5dea05e2801e75b7b9a7de27b710805f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5dea05e2801e75b7b9a7de27b710805f");
        } else if (jsNativeCommandResult != null && jsNativeCommandResult.getStatus() != 12 && isSameWebview(jsNativeCommandResult)) {
            this.jsBridge.jsResponseCallback(getDataString(jsNativeCommandResult));
        }
    }
}
