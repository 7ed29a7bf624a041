/*
 * Turns RecyclerView scroll-state changes into recorded actions: a single shared listener,
 * obtained through getInstance, maps the dragging, settling and idle states to the matching
 * Recorder action for the RecyclerView that reported them. On idle it first runs a ViewTraversal
 * pass over that RecyclerView and only then records the idle action.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.support.v7.widget.RecyclerView;

import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 记录RecyclerView滚动的监听器
 */
public final class RecordRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance and shared by every RecyclerView it is attached to, which
     * works because the listener keeps no per-view state.
     */
    private static RecordRecyclerViewScrollListener instance;

    public static RecordRecyclerViewScrollListener getInstance() {
        // If a patch redirect is installed for this method, PatchProxy handles the call and its
        // result is returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "58b43c68849a576a23e948006cbd6558", 4611686018427387904L)) {
            return (RecordRecyclerViewScrollListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "58b43c68849a576a23e948006cbd6558");
        }
        if (instance == null) {
            synchronized (RecordRecyclerViewScrollListener.class) {
                // The second check under the class lock stops two threads that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new RecordRecyclerViewScrollListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "b83c24b03ded7b93cc632034112aa905", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "b83c24b03ded7b93cc632034112aa905");
            return;
        }

        super.onScrollStateChanged(recyclerView, newState);
        // 动作类型：3 拖动滚动，4 惯性滚动，5 停止滚动
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                Recorder.recordAction(recyclerView, Recorder.ACTION_SCROLL_DRAG);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                Recorder.recordAction(recyclerView, Recorder.ACTION_SCROLL_FLING);
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                //停止滚动的时候，进行一次采集
                ViewTraversal.getInstance().traversal(recyclerView);
                Recorder.recordAction(recyclerView, Recorder.ACTION_SCROLL_IDLE);
                break;
            // Any other state value records nothing.
            default:
                break;
        }

    }

}
