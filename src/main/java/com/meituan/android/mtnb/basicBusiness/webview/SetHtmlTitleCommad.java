package com.meituan.android.mtnb.basicBusiness.webview;

/**
 * setHtmlTitle: parses the title and handler id as setTitle does; its response handler shows the
 * title as HTML.
 */
public class SetHtmlTitleCommad extends SetTitleCommand {
}
