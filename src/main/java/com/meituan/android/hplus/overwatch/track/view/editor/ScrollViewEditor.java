/*
 * Hands a ScrollView or HorizontalScrollView to the shared RecordScrollViewListener's wrap; other
 * views are left alone.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.meituan.android.hplus.overwatch.track.view.RecordScrollViewListener;
import com.meituan.android.hplus.overwatch.track.view.ViewEditor;

/**
 * 处理ScrollView
 */
public class ScrollViewEditor implements ViewEditor {

    @Override
    public void edit(View view) {
        if (view instanceof ScrollView) {
            RecordScrollViewListener.getInstance().wrap((ScrollView) view);
        } else if (view instanceof HorizontalScrollView) {
            RecordScrollViewListener.getInstance().wrap((HorizontalScrollView) view);
        }
    }
}
