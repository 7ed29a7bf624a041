/*
 * Share callbacks: one receives a Bitmap snapshot of the WebView, the other the WebView's redirect
 * URL string.
 */
package com.sankuai.meituan.android.knb.listener;

import android.graphics.Bitmap;

public interface OnShareWebViewListener {
    /**
     * 获取webview的截图
     *
     * @param webViewSnapshot
     */
    public void getShareCaptureWebView(Bitmap webViewSnapshot);

    /**
     * 获取webview的重定向地址
     *
     * @param url
     */
    public void getShareRedirectUrl(String url);
}
