/*
 * Pull-to-refresh scroll container that keeps the inner ScrollView it creates and forwards that
 * view's vertical scroll offset to one optional listener. createRefreshableView builds the view
 * through the base class and hooks a scroll observer onto it. setOnScrollListener can be called at
 * any time, because the observer reads the listener field each time it fires.
 */
package com.meituan.hotel.android.compat.template.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TripPullToRefreshScrollView extends PullToRefreshScrollView {
    public static ChangeQuickRedirect patchRedirect;
    private OnScrollListener scrollListener;
    private ScrollView scrollView;

    public TripPullToRefreshScrollView(final Context context, final AttributeSet set) {
        super(context, set);
        if (PatchProxy.isSupport(new Object[]{context, set}, this, patchRedirect, false, "4c2349c752851bda79efdeb9fb2dcf80", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, set}, this, patchRedirect, false, "4c2349c752851bda79efdeb9fb2dcf80");
        }
    }

    @Override
    public ScrollView createRefreshableView(final Context context, final AttributeSet set) {
        if (PatchProxy.isSupport(new Object[]{context, set}, this, patchRedirect, false, "439c920b86af48b7fec13a3a0854072e", 4611686018427387904L)) {
            return (ScrollView) PatchProxy.accessDispatch(new Object[]{context, set}, this, patchRedirect, false, "439c920b86af48b7fec13a3a0854072e");
        }
        // Kept so that getScrollView and the observer below can reach the view the base class
        // built.
        this.scrollView = super.createRefreshableView(context, set);
        if (this.scrollView != null) {
            // This observer fires for scroll changes anywhere in the view tree and each time
            // reports the inner ScrollView's current getScrollY.
            this.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onScrollChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "769e3491fe5fee70dc99972558a6065b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "769e3491fe5fee70dc99972558a6065b");
                        return;
                    }
                    if (TripPullToRefreshScrollView.this.scrollListener != null) {
                        TripPullToRefreshScrollView.this.scrollListener.onScrolled(TripPullToRefreshScrollView.this.scrollView.getScrollY());
                    }
                }
            });
        }
        return this.scrollView;
    }

    /**
     * Null until createRefreshableView has run.
     */
    public ScrollView getScrollView() {
        return this.scrollView;
    }

    public void setOnScrollListener(final OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Receives the inner ScrollView's vertical scroll offset in pixels.
     */
    public interface OnScrollListener {
        void onScrolled(int p0);
    }
}
