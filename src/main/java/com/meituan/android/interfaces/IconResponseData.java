/*
 * A mutable pair with no checks; both fields stay null until set. JsViewListener.onSetIcon takes a
 * list of these.
 */
package com.meituan.android.interfaces;

/**
 * One title-bar icon a page asks for: its text and the answer to send when it is tapped.
 */
public class IconResponseData {
    private String text;
    private String jsResponse;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getJsResponse() {
        return jsResponse;
    }

    public void setJsResponse(String jsResponse) {
        this.jsResponse = jsResponse;
    }
}
