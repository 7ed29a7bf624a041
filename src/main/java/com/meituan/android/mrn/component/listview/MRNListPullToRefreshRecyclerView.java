/*
 * Hosts a RecyclerView inside the pull-to-refresh base layout and tells that layout when the list
 * sits at either edge. createRefreshableView and createLoadingView override the base layout's
 * factory hooks. The first builds the RecyclerView and keeps it in mRefreshableView, which both
 * readiness checks read. The second records every loading layout it creates, so setLoadingData can
 * later push new loading data from React into all of them and then resize the loading views.
 */
package com.meituan.android.mrn.component.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MRNListPullToRefreshRecyclerView extends MRNListPullToRefreshBaseLayout<RecyclerView> {
    /**
     * Read by every PatchProxy.isSupport check in this class. When a check succeeds, the method
     * hands its call to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in createRefreshableView. isReadyForPullDown and isReadyForPullUp dereference
     * it, so they need that method to have run first.
     */
    protected RecyclerView mRefreshableView;

    /**
     * Created lazily on the first createLoadingView call, so it stays null if no loading view was
     * ever built. setLoadingData allows for that.
     */
    private List<MRNListLoadingLayout> loadingLayoutList;

    public MRNListPullToRefreshRecyclerView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0b76a4ac19d1c451e78b6a4842ff474b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0b76a4ac19d1c451e78b6a4842ff474b");
            return;
        }
    }

    public MRNListPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f8d602f9cd94c7b5ced3fd4c0cd2c263", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f8d602f9cd94c7b5ced3fd4c0cd2c263");
            return;
        }
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8079ae5df523a03ea9a88883efe176a2", 4611686018427387904L)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8079ae5df523a03ea9a88883efe176a2");
        }
        final RecyclerView recyclerView;
        // 创建RecyclerView
        this.mRefreshableView = recyclerView = new RecyclerView(context, attrs);
        return recyclerView;
    }

    @Override
    public boolean isReadyForPullDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6471a922ad5125df12e62962836f572", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6471a922ad5125df12e62962836f572");
        }
        // An empty list counts as ready. Otherwise the first attached child must be adapter
        // position 0 with its top exactly at 0. A first item scrolled to top -5, or a first
        // visible child at position 3, gives false.
        if (mRefreshableView.getChildCount() <= 0) {
            return true;
        } else if (mRefreshableView.getChildPosition(mRefreshableView.getChildAt(0)) == 0) {
            return mRefreshableView.getChildAt(0).getTop() == 0;
        }

        return false;
    }

    @Override
    public boolean isReadyForPullUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d219b820eba8b2015948f49c48c444b5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d219b820eba8b2015948f49c48c444b5");
        }
        // An empty list can always be pulled up. Otherwise the last attached child must be at or
        // past the adapter's last position. Its bottom must also not extend beyond the
        // RecyclerView's own getBottom().
        if (mRefreshableView.getChildCount() <= 0) {
            return true;
        } else if (mRefreshableView.getChildPosition(mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1)) >= mRefreshableView.getAdapter().getItemCount() - 1) {
            return mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1).getBottom() <= mRefreshableView.getBottom();
        }
        return false;
    }

    @Override
    public MRNListLoadingView createLoadingView(Context context, Mode mode, TypedArray attrs) {
        if (PatchProxy.isSupport(new Object[]{context, mode, attrs}, this, changeQuickRedirect, false, "27ca604cd56dac3de5737fc56eb2605b", 4611686018427387904L)) {
            return (MRNListLoadingView) PatchProxy.accessDispatch(new Object[]{context, mode, attrs}, this, changeQuickRedirect, false, "27ca604cd56dac3de5737fc56eb2605b");
        }
        // The cast requires the base implementation to return an MRNListLoadingLayout. Each call
        // appends one entry, so the list grows by one per loading view created.
        MRNListLoadingLayout loadingLayout = (MRNListLoadingLayout) super.createLoadingView(context, mode, attrs);
        if (loadingLayoutList == null) {
            loadingLayoutList = new ArrayList<>();
        }
        loadingLayoutList.add(loadingLayout);
        return loadingLayout;
    }

    public void setLoadingData(ReadableMap data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "0c2e91d98c6d66fad014bdb42f9f80d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "0c2e91d98c6d66fad014bdb42f9f80d3");
            return;
        }
        if (loadingLayoutList != null) {
            for (MRNListLoadingLayout loadingLayout : loadingLayoutList) {
                // A separate MRNListLoadingData is built from the same map for each layout, rather
                // than one instance being shared.
                loadingLayout.setLoadingData(MRNListLoadingData.build(getContext(), data));
            }
        }
        // Runs even when no loading layouts exist, so the height refresh happens on every call.
        refreshLoadingViewsHeight();
    }
}
