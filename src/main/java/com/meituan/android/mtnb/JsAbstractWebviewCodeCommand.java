/*
 * Lets a command remember which WebView its bridge belongs to and stamp that identity on each
 * result it notifies. setJsBridge has to run before toNotify: it stores the bridge weakly and
 * records the WebView's hashCode as a decimal string. toNotify then writes that string into the
 * result's InnerData and hands the result to the parent's toNotify.
 */
package com.meituan.android.mtnb;

import android.webkit.WebView;

import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 描述: 当前Command对应的webview对应的唯一标志号
 */
public abstract class JsAbstractWebviewCodeCommand extends JsAbstractNativeCommand {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so the command does not keep the bridge alive; getJsBridge returns null if no
     * bridge was set or once it has been collected.
     */
    protected WeakReference<JsBridge> jsBridgeWeakReference;
    protected String webViewCode;

    @Override
    public void setJsBridge(JsNativeBridge bridge) {
        Object[] objArr = {bridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e41f69186746c8703593a1e0e288d4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e41f69186746c8703593a1e0e288d4e");
        } else if (bridge == null) {
        } else {
            this.jsBridgeWeakReference = new WeakReference<>((JsBridge) bridge);
            WebView webView = bridge.getWebView();
            if (webView != null) {
                // A WebView whose hashCode is 12345 gives the code "12345". The code stays null
                // when the bridge has no WebView, and a null bridge leaves every field unchanged.
                this.webViewCode = webView.hashCode() + "";
            }
        }
    }

    public JsBridge getJsBridge() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0feb4809b0056530d4ce1844d139a23", 4611686018427387904L)) {
            return (JsBridge) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0feb4809b0056530d4ce1844d139a23");
        }
        if (this.jsBridgeWeakReference == null) {
            return null;
        }
        return this.jsBridgeWeakReference.get();
    }

    @Override
    public void toNotify(JsNativeCommandResult commandResult, Object data) {
        Object[] objArr = {commandResult, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3db68f240644f6ed34b169b92394c8cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3db68f240644f6ed34b169b92394c8cd");
        } else if (commandResult == null || data == null) {
        } else {
            // Reached only when both the result and the data are non-null; otherwise nothing is
            // notified. Missing inner data is created here so it can carry the code.
            if (commandResult.getInnerData() == null) {
                commandResult.setInnerData(new InnerData());
            }
            // Inner data of any other type is left unstamped, but the result is still passed on.
            if (commandResult.getInnerData() instanceof InnerData) {
                ((InnerData) commandResult.getInnerData()).setWebViewCode(this.webViewCode);
            }
            super.toNotify(commandResult, data);
        }
    }

    /**
     * JsNativeCommandResult内部数据的信息
     */
    public static class InnerData {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Compared as a string with the receiving handler's WebView hashCode in
         * JsAbstractWebviewCodeResponseHandler.isSameWebview.
         */
        public String webViewCode;

        public String getWebViewCode() {
            return this.webViewCode;
        }

        public void setWebViewCode(String webViewCode) {
            this.webViewCode = webViewCode;
        }
    }
}
