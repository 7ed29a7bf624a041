/*
 * Both callbacks get the tapped view and its value as a bare Object, so implementations check its
 * type themselves.
 */
package com.meituan.android.mrn.component.boxview.event;

import android.view.View;

/**
 * What a box view's host does when one of its touchables is tapped: open its click URL and send
 * its click report.
 */
public interface IBoxEventHandler {

    void onClick(View view, Object clickUrl);

    void onClickReport(View view, Object clickReport);
}
