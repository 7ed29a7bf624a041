/*
 * Gives every edited view the same shared RecordAccessibilityDelegate, replacing whatever
 * accessibility delegate the view had before.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.view.View;

import com.meituan.android.hplus.overwatch.track.view.RecordAccessibilityDelegate;
import com.meituan.android.hplus.overwatch.track.view.ViewEditor;

/**
 * 为所有View设置记录用的AccessibilityDelegate
 */
public class CommonEditor implements ViewEditor {
    @Override
    public void edit(View view) {
        view.setAccessibilityDelegate(RecordAccessibilityDelegate.getInstance());
    }
}
