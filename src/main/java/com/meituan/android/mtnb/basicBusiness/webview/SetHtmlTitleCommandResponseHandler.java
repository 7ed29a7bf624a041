package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.mtnb.JsBridge;

/**
 * Shows the title that setHtmlTitle parsed as HTML.
 */
public class SetHtmlTitleCommandResponseHandler extends AbstractSetTitleCommandResponseHandler {
    public SetHtmlTitleCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        isHtmlText = true;
    }
}
