/*
 * Wraps a RecyclerView in the pull-to-refresh base so the list can be pulled at either end.
 * createRefreshableView builds the RecyclerView and stores it in the field that the readiness
 * checks, getRecyclerView and setLayoutManager all read, so none of these may run before that
 * method has.
 */
package com.meituan.hotel.android.compat.template.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PullRecyclerView extends com.handmark.pulltorefresh.library.PullToRefreshBase {
    public PullRecyclerView(Context context) {
        super(context);
    }

    @Override
    public View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    public RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        RecyclerView listView = new RecyclerView(context, attrs);
        // TemplateListFragment.ensureViews finds the list by android.R.id.list, so this id is
        // required even when the RecyclerView sits inside this wrapper.
        listView.setId(android.R.id.list);
        recyclerView = listView;
        return listView;
    }

    @Override
    public boolean isReadyForPullDown() {
        if (recyclerView.getChildCount() <= 0) {
            return true;
        }

        // Ready only when the first attached child is adapter position 0 and its top is exactly 0;
        // a first child at position 0 with top -12 is partly scrolled off, so this returns false.
        if (recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)) == 0) {
            if (recyclerView.getChildAt(0).getTop() == 0) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public boolean isReadyForPullUp() {
        // An empty list counts as scrolled to the bottom.
        if (recyclerView.getChildCount() <= 0) {
            return true;
        }

        // The last attached child must be the last adapter item (with 20 items, position 19 or
        // more), and its bottom must not pass getBottom() before pulling up is allowed.
        if (recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) >= recyclerView.getAdapter()
                .getItemCount() - 1) {
            if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getBottom()) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    private RecyclerView recyclerView;
}
