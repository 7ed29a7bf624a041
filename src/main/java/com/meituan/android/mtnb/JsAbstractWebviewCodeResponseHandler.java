/*
 * Lets response handlers check whether a result belongs to their own WebView and read the result's
 * inner data as a given type. isSameWebview compares the bridge's current WebView hashCode, turned
 * into a string, with the code that JsAbstractWebviewCodeCommand.toNotify stamped into the
 * result's InnerData.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述: 判断返回的数据是否来自当前网页
 */
public abstract class JsAbstractWebviewCodeResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public JsAbstractWebviewCodeResponseHandler(JsBridge jsBridge) {
        // Java requires the super call first, so the parent constructor has already run before
        // this redirect check. No return follows because nothing else remains to do.
        super(jsBridge);
        Object[] objArr = {jsBridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a2eaee156defb91b95cc75c7609ee38", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a2eaee156defb91b95cc75c7609ee38");
        }
    }

    public <T> T getResultData(JsNativeCommandResult commandResult, Class<T> clazz) {
        Object[] objArr = {commandResult, clazz};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5249e4236907a3175d3d59e6d89ace34", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5249e4236907a3175d3d59e6d89ace34");
        } else if (commandResult == null) {
            return null;
        } else {
            // Gives the inner data back only when clazz is its runtime class or a subclass of it;
            // otherwise, or for a null result, the caller gets null.
            return (T) getDataInstance(commandResult.getInnerData(), clazz);
        }
    }

    /**
     * webview对应的标志号和获取的commandResult对应的标志号比较
     */
    public boolean isSameWebview(JsNativeCommandResult commandResult) {
        Object[] objArr = {commandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2bae30f6e411ee8ef82b8ec03da4d189", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2bae30f6e411ee8ef82b8ec03da4d189")).booleanValue();
        } else if (commandResult == null || this.jsBridge == null || this.jsBridge.getWebView() == null) {
            return false;
        } else {
            Object data = commandResult.getInnerData();
            // A result whose inner data is missing or is not an InnerData counts as coming from
            // another WebView.
            if (data == null || !(data instanceof JsAbstractWebviewCodeCommand.InnerData)) {
                return false;
            }
            JsAbstractWebviewCodeCommand.InnerData innerData = (JsAbstractWebviewCodeCommand.InnerData) data;
            // With a WebView hashCode of 12345, this is true only for a stamped code of "12345"; a
            // null stamped code gives false.
            return TextUtils.equals(this.jsBridge.getWebView().hashCode() + "", innerData.getWebViewCode());
        }
    }
}
