/*
 * Extends OnWebClientListener with a history-update hook given the WebView, URL and reload flag.
 */
package com.sankuai.meituan.android.knb.listener;

import android.webkit.WebView;

public interface OnWebClientListenerV2 extends OnWebClientListener {
    void doUpdateVisitedHistory(WebView view, String url, boolean isReload);
}
