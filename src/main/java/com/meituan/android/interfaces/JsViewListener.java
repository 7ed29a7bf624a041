/*
 * The screen keeps the response given with each title and sends it back on a tap. onSetIcon takes
 * all icons at once, as a list of IconResponseData.
 */
package com.meituan.android.interfaces;

import java.util.List;

/**
 * The screen that shows a bridged page: it opens and closes pages and shows the titles and icons
 * the page asks for.
 */
public interface JsViewListener {
    void onOpen(String url, String animation);

    void onClose(String animation);

    /** Shows the title; tapping it sends the response to the page. */
    void onSetTitle(String title, String response);

    /** Shows an HTML title; tapping it sends the response to the page. */
    void onSetHtmlTitle(String htmlTitle, String response);

    void onSetIcon(List<IconResponseData> icons);
}
