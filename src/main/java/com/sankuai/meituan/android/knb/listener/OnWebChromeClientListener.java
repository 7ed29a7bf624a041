/*
 * Hooks for console messages and both file chooser styles. One takes a single-Uri callback with
 * accept type and capture, the other a Uri-array callback with FileChooserParams, and each returns
 * a boolean.
 */
package com.sankuai.meituan.android.knb.listener;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface OnWebChromeClientListener {
    public boolean onConsoleMessage(ConsoleMessage consoleMessage);

    public boolean onFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);

    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
