/*
 * Feeds a RecyclerView with pages taken from ScrollPageViewModel.children, drawing each one into a
 * PicassoGroupView container through the view wrapper registered for the model's type. In loop
 * mode with more than one page, the item count is Integer.MAX_VALUE and each position maps to a
 * page by modulo. Otherwise the list holds the pages plus a leading and a trailing spacer, sized
 * from the offsets that setOrientation computes so the first and last pages can sit centered. View
 * types combine each model's reuseId with its page index when the page count is within
 * pageThreshold. Models cached by the LazyViewPager that viewFinder finds take precedence over the
 * children.
 */
package com.dianping.picassocommonmodules.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.picasso.PicassoView;
import com.dianping.picasso.PicassoViewMap;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.ListItemModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoGroupView;
import com.dianping.picassocommonmodules.model.ScrollPageViewModel;
import com.dianping.picassocontroller.vc.ViewHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollPageAdapter extends RecyclerView.Adapter {

    /**
     * A patch assigned here makes each guarded method hand its work to PatchProxy.accessDispatch
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ScrollPageViewModel viewModel;
    private ViewHost viewFinder;
    private PicassoView picassoView;
    private static final String TAG = "a";
    private boolean infiniteLoop;
    private int pageThreshold;
    /**
     * One entry per child: half the space the pager has left around that child along the scroll
     * axis.
     */
    private int[] offsets;
    /**
     * 0 measures offsets by width; any other value measures them by height.
     */
    private int orientation;

    /**
     * viewFinder finds the pager that holds cached page models, and picassoView renders the pages.
     * With at most pageThreshold pages, each page gets its own view type.
     */
    public ScrollPageAdapter(ScrollPageViewModel viewModel, ViewHost viewFinder, PicassoView picassoView, int pageThreshold) {
        this.viewModel = viewModel;
        this.viewFinder = viewFinder;
        this.picassoView = picassoView;
        this.pageThreshold = pageThreshold;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((PageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPageHolder(parent, viewType);
    }

    public void setOrientation(int orientation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "893848c1973fb6bca3d8a20862e73518", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "893848c1973fb6bca3d8a20862e73518");
            return;
        }
        // Offsets are rebuilt only here, so this must run after the children are set and before
        // spacers are bound, or the spacers keep the 0x0 size from createPageHolder.
        this.orientation = orientation;
        computeOffsets();
    }

    public void bindItem(PageViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "caf1b6c3b363bee20d16e0d6103ba50a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "caf1b6c3b363bee20d16e0d6103ba50a");
            return;
        }
        if (infiniteLoop && viewModel.children.length > 1) {
            if(viewModel.children.length == 0){
                return;
            }
            // Position 7 with 3 pages shows page 1; the adapter position is not reduced, so the
            // huge item count lets the user keep scrolling either way.
            int realPosition = position % viewModel.children.length;
            renderModel(holder, viewModel.children[realPosition], realPosition);
        } else {
            if (position == 0) {
                // A recycled holder may still hold an earlier page's views, and spacers share view
                // type 0 with pages whose type works out to 0.
                holder.container.removeAllViews();
                if (offsets != null && offsets.length > 0) {
                    if (orientation == 0) {
                        // -1 is MATCH_PARENT, so the spacer spans the cross axis and is offsets[0]
                        // long along the scroll axis.
                        holder.container.setLayoutParams(new LinearLayoutCompat.LayoutParams(new LinearLayoutCompat.MarginLayoutParams(offsets[0], -1)));
                    } else {
                        holder.container.setLayoutParams(new LinearLayoutCompat.LayoutParams(new LinearLayoutCompat.MarginLayoutParams(-1, offsets[0])));
                    }

                }
            } else if (position == viewModel.children.length + 1) {
                // The trailing spacer uses the last child's offset so the last page can be
                // centered.
                holder.container.removeAllViews();
                if (offsets == null || offsets.length == 0) {
                    return;
                }
                if (orientation == 0) {
                    holder.container.setLayoutParams(new LinearLayoutCompat.LayoutParams(new LinearLayoutCompat.MarginLayoutParams(offsets[offsets.length - 1], -1)));
                } else {
                    holder.container.setLayoutParams(new LinearLayoutCompat.LayoutParams(new LinearLayoutCompat.MarginLayoutParams(-1, offsets[offsets.length - 1])));
                }
            } else {
                // Finite positions are shifted by one for the leading spacer.
                final int realPosition = position - 1;
                //index 有可能会发生越限,这里跳过
                if (realPosition < 0 || realPosition >= viewModel.children.length) {
                    return;
                }
                renderModel(holder, viewModel.children[realPosition], realPosition);

            }
        }
    }

    @Override
    public int getItemCount() {
        // Finite mode counts the two spacers, so 3 pages give 5 items.
        if (infiniteLoop && viewModel.children.length > 1) {
            return Integer.MAX_VALUE;
        } else {
            return viewModel.children.length + 2;
        }
    }

    public int getPageCount() {
        return viewModel.children.length;
    }

    @Override
    public int getItemViewType(int absPos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(absPos)}, this, changeQuickRedirect, false, "d55daaf60557ea3fa5ea2e9330527be6", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(absPos)}, this, changeQuickRedirect, false, "d55daaf60557ea3fa5ea2e9330527be6");
        }
        if (viewModel.children == null || viewModel.children.length == 0) {
            return 0;
        }
        boolean looping = infiniteLoop && viewModel.children.length > 1;
        // In finite mode the leading and trailing spacers are not pages and get type 0.
        if (!looping && (absPos == 0 || absPos == viewModel.children.length + 1)) {
            return 0;
        }
        // Finite absPos 2 maps to page 1; in loop mode with 3 pages, absPos 7 maps to page 1.
        int pos = looping ? absPos % viewModel.children.length : absPos - 1;
        PicassoModel cachedViewModel = findCachedItems().get(pos);
        // With at most pageThreshold pages, e.g. 3 pages, threshold 5 and reuseId r, page 1 gets
        // type 1 + r, so each page keeps its own holders; above the threshold the type is reuseId
        // alone and holders are shared.
        int offset = getPageCount() <= pageThreshold ? pos : 0;
        // A model cached by the pager wins over the original child, so a page whose cached model
        // has a different reuseId gets a different type.
        if (cachedViewModel != null && cachedViewModel instanceof ListItemModel) {
            return offset + ((ListItemModel) cachedViewModel).reuseId;
        }
        if (viewModel.children[pos] != null && viewModel.children[pos] instanceof ListItemModel) {
            return offset + ((ListItemModel) viewModel.children[pos]).reuseId;
        }
        return 0;
    }

    public PageViewHolder createPageHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "dd1ee5e510b82bc04d1f0c2d0fb77886", 4611686018427387904L)) {
            return (PageViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "dd1ee5e510b82bc04d1f0c2d0fb77886");
        }
        // Starts at 0x0; bindItem resizes spacers, and page sizing is left to the wrapper's
        // refreshView.
        FrameLayout container = new PicassoGroupView(parent.getContext());
        container.setLayoutParams(new LinearLayoutCompat.LayoutParams(new LinearLayoutCompat.MarginLayoutParams(0, 0)));

        return new PageViewHolder(container);
    }

    /**
     * Only createPageHolder builds these, and each one wraps one container that is cleared or
     * filled on every bind.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;

        private PageViewHolder(FrameLayout container) {
            super(container);
            this.container = container;
        }
    }

    private void renderModel(PageViewHolder baseHolder, PicassoModel model, int index) {
        if (PatchProxy.isSupport(new Object[]{baseHolder, model, new Integer(index)}, this, changeQuickRedirect, false, "613f42de657fd97753e9b223f62ede5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{baseHolder, model, new Integer(index)}, this, changeQuickRedirect, false, "613f42de657fd97753e9b223f62ede5a");
            return;
        }
        // Only non-null GroupModel pages are drawn; other cases are logged and leave the container
        // as it was.
        if (model == null || model.isNull() || !(model instanceof GroupModel)) {
            Log.e(TAG, "Render NullView in position:" + baseHolder.getAdapterPosition());
            return;
        }
        // A page without a width takes the pager's width; this changes the model itself, so the
        // width stays set on later binds.
        if (model.getViewParams().width == 0) {
            model.getViewParams().width = viewModel.getViewParams().width;
        }
        model.hostId = viewModel.hostId;
        // Models whose type has no registered wrapper, or a missing picassoView, are skipped
        // without drawing.
        BaseViewWrapper baseViewWrapper = PicassoViewMap.getViewWrapper(model.type);
        if (baseViewWrapper != null && picassoView != null) {
            baseViewWrapper.refreshView(baseHolder.container, model, picassoView);
        }
    }

    public void setInfiniteLoop(boolean enable) {
        this.infiniteLoop = enable;
    }

    @NonNull
    private SparseArray<PicassoModel> findCachedItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf8741a494ba11c167082af52fb70a3e", 4611686018427387904L)) {
            return (SparseArray<PicassoModel>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf8741a494ba11c167082af52fb70a3e");
        }
        SparseArray cachedViewModels;
        // When the view is missing or is not a LazyViewPager, an empty array is returned, so every
        // lookup yields null and getItemViewType falls back to the children.
        View viewPager = viewFinder.findView(viewModel.viewId);
        if (viewPager != null && viewPager instanceof LazyViewPager) {
            cachedViewModels = ((LazyViewPager) viewPager).getCachedItems();
        } else {
            cachedViewModels = new SparseArray<>();
        }
        return cachedViewModels;
    }

    private void computeOffsets() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fbe862f578a5b4abc9f85a85fb5ddc94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fbe862f578a5b4abc9f85a85fb5ddc94");
            return;
        }
        offsets = new int[viewModel.children.length];
        for (int i = 0; i < offsets.length; i++) {
            if (orientation == 0) {
                // For example, a 375-wide pager and a 300-wide page give (375 - 300) / 2 = 37,
                // since integer division drops the half.
                offsets[i] = (viewModel.getViewParams().width - viewModel.children[i].getViewParams().width) / 2;
            } else {
                offsets[i] = (viewModel.getViewParams().height - viewModel.children[i].getViewParams().height) / 2;
            }
        }
    }

}
