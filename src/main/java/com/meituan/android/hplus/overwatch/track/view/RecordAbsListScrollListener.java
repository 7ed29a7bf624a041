/*
 * Translates AbsListView scroll-state transitions into Recorder actions, passing the list view
 * itself so one shared listener can serve any number of lists. Idle, touch scroll and fling each
 * map to their own action constant. Scroll positions from onScroll are ignored. getInstance lazily
 * creates the single instance.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.widget.AbsListView;

import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecordAbsListScrollListener implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static RecordAbsListScrollListener instance;

    public static RecordAbsListScrollListener getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1bae85681c7ce2c9959c7e86514de1d5", 4611686018427387904L)) {
            return (RecordAbsListScrollListener) PatchProxy.accessDispatch(args, null, redirect, true, "1bae85681c7ce2c9959c7e86514de1d5");
        }
        // Double-checked creation: the outer test skips the lock after the first call, and the
        // inner test stops two threads that both saw null from creating two instances. The lock is
        // ViewTraversal.class, which other listener singletons here also use.
        if (instance == null) {
            synchronized (ViewTraversal.class) {
                if (instance == null) {
                    instance = new RecordAbsListScrollListener();
                }
            }
        }
        return instance;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The int state is boxed into the argument array handed to the patch check.
        Object[] args = {absListView, new Integer(scrollState)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b84254e41ca71db1bd99b02dc903fc9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b84254e41ca71db1bd99b02dc903fc9a");
            return;
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                Recorder.recordAction(absListView, Recorder.ACTION_SCROLL_IDLE);
                return;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Recorder.recordAction(absListView, Recorder.ACTION_SCROLL_DRAG);
                return;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                Recorder.recordAction(absListView, Recorder.ACTION_SCROLL_FLING);
                return;
            // Any state other than the three listed records nothing.
            default:
                return;
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
