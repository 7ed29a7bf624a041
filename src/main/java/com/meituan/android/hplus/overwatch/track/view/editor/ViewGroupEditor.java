/*
 * Installs the shared RecordHierarchyChangeListener on any ViewGroup so child additions and
 * removals can be recorded.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.hplus.overwatch.track.view.RecordHierarchyChangeListener;
import com.meituan.android.hplus.overwatch.track.view.ViewEditor;

/**
 * 同时处理ViewGroup
 */
public class ViewGroupEditor implements ViewEditor {

    @Override
    public void edit(View view) {
        // ViewGroup holds one hierarchy listener, so setting this replaces any listener the app
        // had set.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setOnHierarchyChangeListener(RecordHierarchyChangeListener.getInstance());
        }
    }
}
