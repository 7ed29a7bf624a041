package com.sankuai.meituan.android.knb.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

/**
 * Mirrors WebViewClient events. The SslErrorHandler is passed on, so the implementer decides
 * whether to proceed or cancel.
 */
public interface OnWebClientListener {

    /**
     * 相应webclient的onPageStarted事件
     *
     * @param url
     * @param favicon
     */
    void onPageStarted(String url, Bitmap favicon);

    /**
     * 响应ssl证书认证失败事件
     *
     * @param handler
     * @param error
     */
    void onReceivedSslError(SslErrorHandler handler, SslError error);

    /**
     * 响应页面加载失败事件
     *
     * @param errorCode
     * @param description
     * @param failingUrl
     */
    void onReceivedError(int errorCode, String description, String failingUrl);

    /**
     * 响应是否要重定向Url地址
     *
     * @param url
     * @return
     */

    boolean shouldOverrideUrlLoading(String url);

    /**
     * 响应页面加载完成事件
     *
     * @param url
     */
    void onPageFinished(String url);
}
