/*
 * Registers the single shared RecordRecyclerViewScrollListener on a RecyclerView.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.hplus.overwatch.track.view.RecordRecyclerViewScrollListener;
import com.meituan.android.hplus.overwatch.track.view.ViewEditor;

/**
 * 处理RecyclerView
 */
public class RecyclerEditor implements ViewEditor {

    @Override
    public void edit(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            RecordRecyclerViewScrollListener listener = RecordRecyclerViewScrollListener.getInstance();
            // Removing before adding means a view edited twice still holds the shared listener
            // once, not twice, so each scroll event is recorded one time.
            recyclerView.removeOnScrollListener(listener);  // avoid repeat
            recyclerView.addOnScrollListener(listener);
        }
    }
}
