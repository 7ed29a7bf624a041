/*
 * Keeps its Activity, WebView and screen listener through setter and getter pairs.
 * handleMessageFromJs gives a synchronous answer, while jsResponseCallback carries answers sent
 * later.
 */
package com.meituan.android.interfaces;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Joins a page's WebView to the native commands: messages from the page go to the module manager,
 * answers go back into the page.
 */
public interface JsNativeBridge {
    JsViewListener getJsViewListener();

    void setJsViewListener(JsViewListener listener);

    void setActivity(Activity activity);

    Activity getActivity();

    WebView getWebView();

    void setWebView(WebView webView);

    JsNativeModuleManager getModuleManager();

    /** Runs the command the message names; returns its synchronous answer, or null. */
    String handleMessageFromJs(String message);

    /** Sends an answer (a JSON expression) to the page. */
    void jsResponseCallback(String message);

    void loadUrl(String url);
}
