/*
 * Wraps an inner RecyclerView adapter so that header views come before its items and footer views
 * after them, or so that one empty view replaces everything while the inner adapter is null or has
 * no items. getItemViewType splits positions, using the header and footer SparseArray keys as view
 * types; onCreateViewHolder routes those types back to the stored views, and onBindViewHolder
 * forwards only inner positions. An observer, registered on attach and removed on detach, shifts
 * inner change notifications by the header count. Most methods first hand off to PatchProxy when a
 * patch redirect applies and then skip their own body.
 */
package com.meituan.hotel.android.compat.template.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 包裹头部和底部布局和原始布局内容
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static patch hook read by the outer class's PatchProxy.isSupport calls; when a call is
     * supported, accessDispatch supplies the result and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Header views keyed by their view type; getItemViewType returns keyAt(position), so keys must
     * lie between -999 and -1 for onCreateViewHolder to route them here, and SparseArray's
     * ascending key order sets the display order.
     */
    private SparseArray<View> headerViews;
    /**
     * Footer views keyed by view type; keys must be at most -1000 and must differ from -9999,
     * which is taken by the empty view.
     */
    private SparseArray<View> footerViews;

    private RecyclerView.Adapter innerAdapter;

    /**
     * Shown as the only row while isInnerEmpty holds; set through setEmptyView.
     */
    private View emptyView;

    /**
     * 记得释放
     */
    private RecyclerView.AdapterDataObserver dataObserver;
    /**
     * Builds the observer but does not register it; registration waits until
     * onAttachedToRecyclerView.
     */
    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        Object[] objects = {innerAdapter};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "4478e840770cf469e1161dcac227e805", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "4478e840770cf469e1161dcac227e805");
            return;
        }
        headerViews = new SparseArray<>();
        footerViews = new SparseArray<>();
        // Translates inner notifications into this adapter's positions by adding the current
        // header count; with 2 headers, an insert of 3 items at inner position 4 becomes
        // notifyItemRangeInserted(6, 3).
        dataObserver = new RecyclerView.AdapterDataObserver() {

            // Patch hook for the observer's own methods, separate from the outer class's hook.
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged() {
                Object[] objects = new Object[0];
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "bef2ce7c521dcf2baba6b2d184999ec5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "bef2ce7c521dcf2baba6b2d184999ec5");
                    return;
                }
                super.onChanged();
                // A full inner change can alter the empty state and every offset, so the whole
                // wrapper is refreshed.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                Object[] objects = {Integer.valueOf(positionStart), Integer.valueOf(itemCount)};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "ae39f977dabf73121b4a754d7198299a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "ae39f977dabf73121b4a754d7198299a");
                    return;
                }
                super.onItemRangeChanged(positionStart, itemCount);
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                Object[] objects = {Integer.valueOf(positionStart), Integer.valueOf(itemCount)};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "9a6bc9c660f58a881b4717101a29a468", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "9a6bc9c660f58a881b4717101a29a468");
                    return;
                }
                super.onItemRangeInserted(positionStart, itemCount);
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                Object[] objects = {Integer.valueOf(positionStart), Integer.valueOf(itemCount)};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "7fd69e1d9bf1b94d13f1672a415dcfa4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "7fd69e1d9bf1b94d13f1672a415dcfa4");
                    return;
                }
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                Object[] objects = {Integer.valueOf(fromPosition), Integer.valueOf(toPosition), Integer.valueOf(itemCount)};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "6c260cc6d9133a6da37a2794eaf67860", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "6c260cc6d9133a6da37a2794eaf67860");
                    return;
                }
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                int headerCount = getHeaderCount();
                // Both ends of the move get the same offset: moving inner 1 to 3 with 2 headers
                // notifies a move from 3 to 5.
                notifyItemMoved(fromPosition + headerCount, toPosition + headerCount);
            }

        };
        this.innerAdapter = innerAdapter;
    }


    /**
     * 内部为空时返回空视图类型, 否则依次对应头部、内部适配器和底部
     */
    @Override
    public final int getItemViewType(int position) {
        Object[] objects = {position};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "614de6793b5dabee3f5af50d508e5365", 4611686018427387904L)) {
            return ((Integer)PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "614de6793b5dabee3f5af50d508e5365")).intValue();
        }

        // -9999 marks the empty view and must match the check in onCreateViewHolder.
        if (isInnerEmpty()) {
            return -9999;
        }
        if (position < getHeaderCount()) {
            // Header positions map directly to SparseArray indexes, so the key at that index is
            // the view type.
            return headerViews.keyAt(position);
        }
        // With 2 headers, 3 inner items and 1 footer, position 4 gives innerPosition 2, an inner
        // item, while position 5 gives 3 and falls to footer index 3 - 3 = 0.
        int innerPosition = position - getHeaderCount();
        if (innerPosition < innerAdapter.getItemCount()) {
            // Inner view types pass through unchanged, so they must be zero or more to avoid
            // colliding with header, footer or empty types in onCreateViewHolder.
            return innerAdapter.getItemViewType(innerPosition);
        }
        return footerViews.keyAt(innerPosition - innerAdapter.getItemCount());
    }

    /**
     * 创建ViewHolder
     * 使用WrapperViewHolder包裹原始的View
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Object[] objects = {parent, Integer.valueOf(viewType)};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "705f74a0d3ac852b1feab1fc34a68afe", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "705f74a0d3ac852b1feab1fc34a68afe");
        }

        // The empty type is tested first because -9999 is also at most -1000 and would otherwise
        // be looked up among the footers.
        if (viewType == -9999) {
            return new WrapperViewHolder(emptyView);
        }

        // The footer range is checked before the header range, since every footer type is also at
        // most -1.
        if (viewType <= (-1000)) {
            return new WrapperViewHolder(footerViews.get(viewType));
        }
        if (viewType <= (-1)) {
            return new WrapperViewHolder(headerViews.get(viewType));
        }
        // Any non-negative type goes to the inner adapter, which creates its own holder.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * 绑定具体数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Object[] objects = {holder, Integer.valueOf(position)};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "0202dbbf6dcdf57cf1006f48cac9f25b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "0202dbbf6dcdf57cf1006f48cac9f25b");
            return;
        }

        // The empty view, headers and footers are fixed views held by WrapperViewHolder, so they
        // receive no binding.
        if (isInnerEmpty()) {
            return;
        }

        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return;
        }
        int innerPosition = position - headerCount;
        if (null == innerAdapter) {// 如果没有设置
            return;
        }
        // Positions past the inner items are footers and stay unbound.
        if (innerPosition < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, innerPosition);
        }
    }

    @Override
    public int getItemCount() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "643ba5f762627430497b06a449bcb0d0", 4611686018427387904L)) {
            return ((Integer)PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "643ba5f762627430497b06a449bcb0d0")).intValue();
        }

        // While the inner adapter is empty, headers and footers are hidden and one row holds the
        // empty view; otherwise 2 headers, 3 items and 1 footer give 6.
        return isInnerEmpty() ? 1 : (getFooterCount() + getHeaderCount() + innerAdapter.getItemCount());
    }

    /**
     * @return header数量
     */
    public int getHeaderCount() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "df71a005237bfa0a6bfcb6792e22b3c7", 4611686018427387904L)) {
            return ((Integer)PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "df71a005237bfa0a6bfcb6792e22b3c7")).intValue();
        }

        // The arrays stay null if PatchProxy takes over the constructor, so null counts as zero
        // headers.
        return null != headerViews ? headerViews.size() : 0;
    }

    /**
     * @return footer数量
     */
    public int getFooterCount() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "96719009fa8cfbfa139e5bde17f655c5", 4611686018427387904L)) {
            return ((Integer)PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "96719009fa8cfbfa139e5bde17f655c5")).intValue();
        }

        return null != footerViews ? footerViews.size() : 0;
    }

    /**
     * Only stores the view and sends no notification, so rows already shown are not rebuilt by
     * this call.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * 注册内部适配器的数据监听
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        Object[] objects = {recyclerView};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "ec1b171e56b5736315121ee1326ac2b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "ec1b171e56b5736315121ee1326ac2b5");
            return;
        }

        // The inner adapter is attached alongside this one and the observer registered;
        // onDetachedFromRecyclerView undoes both, so the observer lives only while attached.
        super.onAttachedToRecyclerView(recyclerView);
        if (null != innerAdapter) {
            innerAdapter.onAttachedToRecyclerView(recyclerView);
            innerAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Object[] objects = {recyclerView};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "88e311b45160b03d3a11436325235bd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "88e311b45160b03d3a11436325235bd9");
            return;
        }

        super.onDetachedFromRecyclerView(recyclerView);
        if (null != innerAdapter) {
            innerAdapter.onDetachedFromRecyclerView(recyclerView);
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

    private boolean isInnerEmpty() {

        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "3057b534f950c59b9719f32d9ac38794", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "3057b534f950c59b9719f32d9ac38794")).booleanValue();
        }

        // A null inner adapter counts as empty, so getItemCount returns 1 and the other methods
        // return before touching it.
        return null == innerAdapter || innerAdapter.getItemCount() <= 0;
    }

    /**
     * Concrete holder for header, footer and empty views, needed because RecyclerView.ViewHolder
     * is abstract; it adds nothing beyond the view.
     */
    private static class WrapperViewHolder extends RecyclerView.ViewHolder {

        public WrapperViewHolder(View itemView) {
            super(itemView);
        }
    }
}
