/*
 * Passes each ViewPager to the shared RecordPageChangeListener through attachViewPager; views of
 * any other type are ignored by this editor.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.android.hplus.overwatch.track.view.RecordPageChangeListener;
import com.meituan.android.hplus.overwatch.track.view.ViewEditor;

/**
 * 处理ViewPager
 */
public class ViewPagerEditor implements ViewEditor {

    @Override
    public void edit(View view) {
        if (view instanceof ViewPager) {
            ViewPager vp = (ViewPager) view;
            RecordPageChangeListener.getInstance().attachViewPager(vp);
        }
    }

}
