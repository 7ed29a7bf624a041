/*
 * Extends RecyclerView so that the list, a loading view and an empty view swap visibility
 * according to the adapter's contents and a load-finished flag. setAdapter moves one shared data
 * observer onto the new adapter, and that observer, setAdapter and setEmptyView all end in
 * checkIfEmpty, which sets the three visibilities and reports the outcome to an optional
 * ListHelper. setHasLoadFinish moves between the loading and finished states: an empty list shows
 * the loading view until the flag is true and the empty view after. A forced flag, set through
 * setEmptyView, makes every check show the empty view whatever the item count.
 */
package com.dianping.parrot.kit.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * RecyclerView 的空视图状态管理类
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    /**
     * Each method below opens with a PatchProxy gate: when isSupport reports a redirect for that
     * method, accessDispatch runs instead and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String loadFailedTips = "加载失败，点击重试";
    public static final String loadEmptyTips = "暂无相关数据,点击重试";
    /**
     * Item view types the adapter is expected to report; checkIfEmpty compares position 0 against
     * the literal -1, the same value as LIST_HEADER.
     */
    public static final int LIST_HEADER = -1;
    public static final int LIST_CONTENT = 1;
    public static final int LIST_FOOTER = 0;
    /**
     * Both views are only referenced here, and checkIfEmpty changes their visibility directly;
     * emptyView is also attached to this view's parent by setEmptyView.
     */
    private View emptyView;
    private View loadingView;
    /**
     * Forced-empty flag passed to every check triggered by the observer or setAdapter; while true
     * the empty view is shown even if the adapter has items.
     */
    private boolean isForece = false;

    /**
     * Until this is true an empty list shows the loading view rather than the empty view, and
     * ListHelper.onEmpty is not called for that case.
     */
    private boolean hasLoadFinish = false;

    /**
     * Stored by setHasLoadFinish; no method here reads it back.
     */
    private String loadFinishTips = loadEmptyTips;

    /**
     * One observer instance is shared across adapters so setAdapter can unregister exactly the
     * object it registered; only full changes, inserts and removes trigger a check, as the
     * item-changed and moved callbacks keep RecyclerView's empty defaults.
     */
    private AdapterDataObserver observer = new AdapterDataObserver() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e7a7754bd97a46d4e60070fc08345bf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e7a7754bd97a46d4e60070fc08345bf");
                return;
            }
            checkIfEmpty(isForece);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {

            if (PatchProxy.isSupport(new Object[]{positionStart, itemCount}, this, changeQuickRedirect, false, "368e64a42db5c2d1b01a15819672071c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{positionStart, new Integer(itemCount)}, this, changeQuickRedirect, false, "368e64a42db5c2d1b01a15819672071c");
                return;
            }
            checkIfEmpty(isForece);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (PatchProxy.isSupport(new Object[]{positionStart, itemCount}, this, changeQuickRedirect, false, "d75deaed9bcce0511ac0db18230ffa7a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{positionStart, new Integer(itemCount)}, this, changeQuickRedirect, false, "d75deaed9bcce0511ac0db18230ffa7a");
                return;
            }
            checkIfEmpty(isForece);
        }
    };
    /**
     * Optional callback, null by default; each call to it is guarded by a null check.
     */
    public ListHelper listHelper;

    public void setLoadView(View loadingView) {
        this.loadingView = loadingView;
    }

    public RecyclerViewEmptySupport(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "469019fba4bc914157008ad68bed1013", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "469019fba4bc914157008ad68bed1013");
        }
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fdf8f226e677ebc58e1419c5830e57cc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fdf8f226e677ebc58e1419c5830e57cc");
        }
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "7d41d0d5935e8b75d308a9760196ba6e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "7d41d0d5935e8b75d308a9760196ba6e");
        }
    }


    @Override
    public void setAdapter(Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "bd370418e79fae6c32e8228d8b6a5402", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "bd370418e79fae6c32e8228d8b6a5402");
            return;
        }
        // The observer is taken off the old adapter first so that later changes to an adapter no
        // longer shown do not re-run checkIfEmpty against the new one.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs even when adapter is null; in that case only the forced branch of checkIfEmpty can
        // change anything.
        checkIfEmpty(isForece);
    }

    /**
     * 设置空视图，若空视图尚无父控件则将其加入到本控件的父控件中
     *
     * @param emptyView 空视图
     * @param isForece  是否强制显示空视图
     */
    public void setEmptyView(View emptyView, boolean isForece) {
        if (PatchProxy.isSupport(new Object[]{emptyView, new Byte(isForece ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "c72cddc19417d9cd7134af545ffd1059", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{emptyView, new Byte(isForece ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "c72cddc19417d9cd7134af545ffd1059");
            return;
        }
        // The previous empty view is detached from whatever parent holds it so that replacing it
        // does not leave a stale view on screen.
        if (this.emptyView != null) {
            ViewGroup v = (ViewGroup) this.emptyView.getParent();
            if (v != null) {
                v.removeView(this.emptyView);
            }
        }
        this.emptyView = emptyView;
        this.isForece = isForece;
        // Visibility is set before the view is attached, so it enters the layout already shown or
        // hidden.
        this.checkIfEmpty(this.isForece);

        // A view that already has a parent is left where it is; otherwise it is added to this
        // list's own parent so that the two can overlap in the same container.
        if (emptyView.getParent() == null) {
            if (getParent() instanceof RelativeLayout) {
                // In a RelativeLayout the empty view fills the parent and is centred horizontally;
                // any other ViewGroup receives it with that group's default layout params, and a
                // parent that is not a ViewGroup gets nothing.
                RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                ViewGroup p = (ViewGroup) getParent();
                emptyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                p.addView(emptyView, emptyParams);
            } else if (getParent() instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) getParent();
                p.addView(emptyView);
            }
        }
    }

    /**
     * @param isEmpty 为true时直接显示空视图
     */
    public void checkIfEmpty(boolean isEmpty) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEmpty ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "3f36727c7996cb0b82bf7431a16dd0e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEmpty ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "3f36727c7996cb0b82bf7431a16dd0e2");
            return;
        }
        // Any exception thrown partway is only printed, so visibility changes made before it stay
        // in place and the remaining ones are skipped.
        try {
            // Forced path: hides the list and loading view and shows the empty view without
            // looking at the adapter.
            if (isEmpty) {
                setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if (listHelper != null) {
                    listHelper.onEmpty();
                }
            } else if (getAdapter() != null) {
                //判断除Header外其余View数量是否为0，避免Header构成list非空的状态
                boolean realEmpty = getAdapter().getItemCount() == 1 && getAdapter().getItemViewType(0) == -1;
                // realEmpty is true for zero items, or for one item whose type is -1; for example
                // an adapter holding only a header has count 1 and type -1 at position 0, so it
                // counts as empty.
                realEmpty = realEmpty || getAdapter().getItemCount() == 0;
                // The list hides itself when empty so the loading or empty view, placed in the
                // same parent, is what the user sees.
                setVisibility(realEmpty ? View.GONE : View.VISIBLE);
                if (realEmpty) {
                    // Without an empty view, an empty list always shows the loading view, whatever
                    // hasLoadFinish holds.
                    if (emptyView == null) {
                        loadingView.setVisibility(View.VISIBLE);
                    } else {
                        // hasLoadFinish picks exactly one of the two: false shows loading and
                        // hides empty, true hides loading and shows empty.
                        loadingView.setVisibility(hasLoadFinish ? GONE : VISIBLE);
                        emptyView.setVisibility(hasLoadFinish ? VISIBLE : GONE);
                    }
                    // onEmpty fires only once loading has finished, so an empty list still loading
                    // does not report itself as empty.
                    if (listHelper != null && hasLoadFinish) {
                        listHelper.onEmpty();
                    }
                } else {
                    // Items are present, so both overlays are hidden and the helper is told
                    // content is showing through onEntry.
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    if (listHelper != null) {
                        listHelper.onEntry();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isHasLoadFinish() {
        return hasLoadFinish;
    }

    public void setHasLoadFinish(boolean hasLoadFinish, String loadFinishTips) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasLoadFinish ? (byte) 1 : 0), loadFinishTips}, this, changeQuickRedirect, false, "db2c6446af4aec30cbcfb72c5614f5b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasLoadFinish ? (byte) 1 : 0), loadFinishTips}, this, changeQuickRedirect, false, "db2c6446af4aec30cbcfb72c5614f5b0");
            return;
        }
        // Setting true changes no visibility here; the empty view appears on the next checkIfEmpty
        // run.
        this.hasLoadFinish = hasLoadFinish;
        this.loadFinishTips = loadFinishTips;
        // Going back to not-finished immediately restores the loading state: loading view shown
        // and any empty view hidden.
        if (!hasLoadFinish) {
            loadingView.setVisibility(VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
        }
    }

    /**
     * Callback told which state checkIfEmpty settled on: onEmpty for the empty view, onEntry for a
     * list with content.
     */
    public interface ListHelper {
        void onEmpty();

        void onEntry();
    }

    public void setListHelper(ListHelper listHelper) {
        this.listHelper = listHelper;
    }
}
