package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.mtnb.JsBridge;

/**
 * Shows the title that setTitle parsed as plain text.
 */
public class SetTitleCommandResponseHandler extends AbstractSetTitleCommandResponseHandler {
    public SetTitleCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        isHtmlText = false;
    }
}
