/*
 * Delivers share results to the page. If the result belongs to the same webview, judged by the
 * inherited isSameWebview check, its data string goes to jsResponseCallback. Otherwise the
 * ShareResult inner data is read, and its url, when present, is loaded in the bridge instead.
 */
package com.meituan.android.mtnb.share;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * super(jsBridge) runs before the patch check, so the parent constructor runs even when a
     * patch redirect handles the rest.
     */
    public ShareResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        Object[] objArr = {jsBridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69ae9344f019caa0435077779477c32f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69ae9344f019caa0435077779477c32f");
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult jsNativeCommandResult) {
        Object[] objArr = {jsNativeCommandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe831acc66d527a3460600316cbaf1a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe831acc66d527a3460600316cbaf1a5");
        } else if (isSameWebview(jsNativeCommandResult)) {
            this.jsBridge.jsResponseCallback(getDataString(jsNativeCommandResult));
        } else {
            // A null result or an empty url means nothing is loaded and the response is dropped.
            AbstractShareCommand.ShareResult shareResult = getResultData(jsNativeCommandResult, AbstractShareCommand.ShareResult.class);
            if (shareResult != null && !TextUtils.isEmpty(shareResult.getUrl())) {
                this.jsBridge.loadUrl(shareResult.getUrl());
            }
        }
    }
}
