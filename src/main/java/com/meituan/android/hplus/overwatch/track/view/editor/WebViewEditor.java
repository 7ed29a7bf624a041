/*
 * Gives each WebView to the shared RecordWebViewListener's wrap; views of any other type pass
 * through unchanged.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.view.View;
import android.webkit.WebView;

import com.meituan.android.hplus.overwatch.track.view.RecordWebViewListener;
import com.meituan.android.hplus.overwatch.track.view.ViewEditor;

/**
 * 处理WebView
 *
 */
public class WebViewEditor implements ViewEditor {

    @Override
    public void edit(View view) {
        if (view instanceof WebView) {
            RecordWebViewListener.getInstance().wrap((WebView) view);
        }
    }
}
