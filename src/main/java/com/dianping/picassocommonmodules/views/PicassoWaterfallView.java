/*
 * Hosts a RecyclerView laid out as a staggered grid and manages its layout manager, spacing
 * decoration, optional section indicator and scroll bookkeeping. updateWaterfallModel compares a
 * new WaterfallModel with the previous one and rebuilds the layout manager or the item decoration
 * only when the relevant fields change. A scroll listener sums dx/dy into allOffsetX/allOffsetY.
 * Those sums feed the XPBinder scroll getters, the custom vertical scroll offset and the absolute
 * scroll helpers. A second listener refreshes the whole adapter once the list settles near its
 * top; it is registered only through reattachFirstVisibleListener when a load-more, pull-down or
 * notify flag is set.
 */
package com.dianping.picassocommonmodules.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;

import com.dianping.codelog.CodeLogApp;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.list.ListComponentView;
import com.dianping.picassocommonmodules.widget.PCSWaterfallAdapter;
import com.dianping.picassocommonmodules.widget.WaterfallModel;
import com.dianping.picassocontroller.widget.PicassoWidgetView;
import com.dianping.picassocontroller.widget.SectionIndicatorView;
import com.dianping.util.DisplayUtils;
import com.dianping.xpbinderagent.XPBinderInnerViewProvider;
import com.dianping.xpbinderagent.XPBinderScrollSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class PicassoWaterfallView extends PicassoWidgetView<RecyclerView> implements ListComponentView, SectionIndicatorView.OnSelectedListener, XPBinderInnerViewProvider, XPBinderScrollSource {

    /**
     * Patch hook read by PatchProxy.isSupport. Each method below first asks PatchProxy whether a
     * replacement exists; if so the call is dispatched there and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    /**
     * Callback for loading more items. It is only stored and returned here, so whoever fetches it
     * decides when to fire it.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Created lazily by the first setSectionIndicator call. Until then setIndicatorColor does
     * nothing.
     */
    private SectionIndicatorView indicator;
    /**
     * Same object that setAdapter hands to the inner RecyclerView, kept with its concrete type so
     * getAdapter can return it without a cast.
     */
    private PCSWaterfallAdapter waterfallAdapter = null;

    /**
     * Returns the live array rather than a copy. Entries written by callers are what
     * computeVerticalScrollOffset reads at key 0 as the header model.
     */
    public SparseArray<PicassoModel> getCachedItems() {
        return cachedItems;
    }

    private SparseArray<PicassoModel> cachedItems = new SparseArray<>();

    /**
     * loadMore, pullDown and needNotify together decide whether reattachFirstVisibleListener
     * registers firstVisibleListener; if none is true the call does nothing.
     */
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMore = false;
    private boolean pullDown = false;

    private boolean needNotify = false;
    /**
     * Built once in the two-argument constructor and reused, so the add/remove calls in this class
     * always refer to the same instance.
     */
    private RecyclerView.OnScrollListener firstVisibleListener;

    /**
     * Created on the first attachOffsetTracker call. allOffsetX/allOffsetY only change while it is
     * attached, or through the setters and the scroll helpers below.
     */
    private RecyclerView.OnScrollListener offsetTracker;
    private int allOffsetX = 0;
    private int allOffsetY = 0;

    /**
     * Read by both canScroll overrides of the layout manager from setupStaggeredLayout. Setting it
     * to false blocks user scrolling in both axes without replacing the layout manager.
     */
    private boolean scrollEnabled = true;

    /**
     * Delegates to the two-argument constructor, which runs in full, building
     * firstVisibleListener, before the patch check here.
     */
    public PicassoWaterfallView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "082eaf0ded755ca79399e9a8dfffb9c5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "082eaf0ded755ca79399e9a8dfffb9c5");
            return;
        }
    }

    public PicassoWaterfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9247d7bf9f24ea30333447bbee923192", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9247d7bf9f24ea30333447bbee923192");
            return;
        }
        // Kept for the dp-to-px conversions in updateWaterfallModel.
        this.context = context;

        // 滑动停止且首个可见位置回到顶部附近时，刷新整个适配器并移除自身
        this.firstVisibleListener = new RecyclerView.OnScrollListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "4b0bd174380662088c902341c2b89f2b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "4b0bd174380662088c902341c2b89f2b");
                    return;
                }
                // Only a settled list with a staggered layout is checked. Each span reports its
                // own first visible position, so the smallest one is taken.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    int[] locations = ((StaggeredGridLayoutManager) getInnerView().getLayoutManager()).findFirstVisibleItemPositions(null);
                    int minPositon = locations[0];
                    for (int index : locations) {
                        if (index < minPositon) {
                            minPositon = index;
                        }
                    }
                    // With 2 columns reporting first positions {3, 1} the minimum is 1, so the
                    // adapter is refreshed and the listener removes itself. A span reporting -1
                    // also yields a minimum ≤ 1.
                    if (minPositon <= 1) {
                        if (getInnerView().getAdapter() instanceof PCSWaterfallAdapter) {
                            ((PCSWaterfallAdapter) getInnerView().getAdapter()).refreshAll();
                        }
                        // One-shot: after removal the listener only fires again once
                        // reattachFirstVisibleListener adds it back.
                        recyclerView.removeOnScrollListener(firstVisibleListener);
                    }
                }
            }
        };
    }

    // 监听 innerView 的滑动轨迹，累计滑动偏移
    public void attachOffsetTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00ae32773d0e2f9efcd7512227ba5205", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00ae32773d0e2f9efcd7512227ba5205");
            return;
        }
        // The tracker is created only once. Removing it before adding it again keeps repeated
        // calls from registering it twice, which would count each scroll delta twice.
        if (offsetTracker == null) {
            this.offsetTracker = new RecyclerView.OnScrollListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "54a0a3b5be3c3dd1615b26e2100114a9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "54a0a3b5be3c3dd1615b26e2100114a9");
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    // Offsets are sums of deltas, not read from the view. Both are clamped at
                    // zero: from allOffsetY 30 a dy of -50 gives -20, which is stored as 0.
                    allOffsetX += dx;
                    allOffsetY += dy;
                    if (allOffsetX <= 0) {
                        allOffsetX = 0;
                    }
                    if (allOffsetY <= 0) {
                        allOffsetY = 0;
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }
            };
        }

        // Without an inner view the tracker is created but not attached; a later call attaches it.
        if (getInnerView() != null && offsetTracker != null) {
            getInnerView().removeOnScrollListener(offsetTracker);
            getInnerView().addOnScrollListener(offsetTracker);
        }
    }

    /**
     * 瀑布流section指示器
     */
    public void setSectionIndicator(SectionIndexer sectionIndexer) {
        if (PatchProxy.isSupport(new Object[]{sectionIndexer}, this, changeQuickRedirect, false, "a143d09f1bfa7687c5167479d29f8430", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sectionIndexer}, this, changeQuickRedirect, false, "a143d09f1bfa7687c5167479d29f8430");
            return;
        }
        // The indicator is added once, 20dp wide and pinned to the right edge, vertically centred.
        // Its height starts at 0 and is set below.
        if (indicator == null) {
            indicator = new SectionIndicatorView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(PicassoUtils.dip2px(getContext(), 20.0F), 0);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            addView(indicator, params);
        }
        // Height is reset to 0 on every call, so a null indexer or null sections hides the
        // indicator. With 5 sections and an item height of 30 the height becomes 20 + 5 × 30 = 170
        // pixels; the 20 is not converted from dp.
        if (indicator.getLayoutParams() != null) {
            indicator.getLayoutParams().height = 0;
            if (sectionIndexer != null && sectionIndexer.getSections() != null) {
                indicator.getLayoutParams().height = 20 + sectionIndexer.getSections().length * indicator.getItemHeight();
            }
        }
        // This view registers itself as the selection listener, so a tapped section goes to
        // onSelected.
        indicator.setSectionIndicator(sectionIndexer);
        indicator.setOnSelectedListener(this);
    }

    public void setIndicatorColor(String color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "73a3c32c2cc233552436c8f5a0bcdd85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "73a3c32c2cc233552436c8f5a0bcdd85");
            return;
        }
        // No-op until setSectionIndicator has created the indicator.
        if (indicator == null) {
            return;
        }
        indicator.setIndexColor(color);
    }

    /**
     * Held so the next model update can remove the old decoration before adding a new one;
     * otherwise the offsets would add up.
     */
    private WaterfallItemDecoration itemDecoration;

    @Keep
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "ffd1913e30941bb1d44c52d7e0f2752d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "ffd1913e30941bb1d44c52d7e0f2752d");
            return;
        }
        // The adapter must be a PCSWaterfallAdapter, since any other type throws
        // ClassCastException here. It is stored even when there is no inner view yet, but is
        // passed on only if one exists.
        waterfallAdapter = (PCSWaterfallAdapter) adapter;
        if (getInnerView() != null) {
            getInnerView().setAdapter(adapter);
        }
    }

    /**
     * Applies a model to the inner view in two independent steps: the layout manager, then the
     * item decoration. Either step can be skipped when the old model has an adapter and the
     * matching fields are equal. A null model throws when its fields are read.
     */
    public void updateWaterfallModel(WaterfallModel model, WaterfallModel oldModel) {
        if (PatchProxy.isSupport(new Object[]{model, oldModel}, this, changeQuickRedirect, false, "b42c476839354b9f1dc8f74fdf8b6f5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model, oldModel}, this, changeQuickRedirect, false, "b42c476839354b9f1dc8f74fdf8b6f5a");
            return;
        }
        if (getInnerView() == null) {
            // innerView 尚未创建
            return;
        }
        // A first model (no old model or no old adapter) always installs a layout manager. Later
        // models reinstall it only when columns or rows change, and rows is passed as the
        // orientation.
        if (oldModel == null || oldModel.adapter == null || (model.columns != oldModel.columns || model.rows != oldModel.rows)) {
            setupStaggeredLayout(getInnerView(), model.columns, model.rows);
        }

        // Returns early only when an old model with an adapter exists and itemWidth, gapSize and
        // span all match. Any difference, or a first model, rebuilds the decoration.
        if (oldModel != null && oldModel.adapter != null && model.itemWidth == oldModel.itemWidth && model.gapSize == oldModel.gapSize && model.span == oldModel.span) {
            // 不需要更新分隔item
            return;
        }

        if (itemDecoration != null) {
            getInnerView().removeItemDecoration(itemDecoration);
        }
        // Values are converted from dp to px. itemWidth becomes the between-column spacing,
        // gapSize the edge spacing and span the bottom spacing.
        itemDecoration = new WaterfallItemDecoration(DisplayUtils.dp2px(context, model.itemWidth), DisplayUtils.dp2px(context, model.gapSize), DisplayUtils.dp2px(context, model.span));
        getInnerView().addItemDecoration(itemDecoration);

    }

    /**
     * Spreads horizontal insets over the columns of a staggered grid so every cell gets the same
     * total inset, with edgeSpacing at both outer edges and spacing between neighbours.
     */
    class WaterfallItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int spacing;
        private int edgeSpacing;
        private int bottomSpacing;

        public WaterfallItemDecoration(int spanSpacing, int spacing, int bottomSpacing) {
            if (PatchProxy.isSupport(new Object[]{PicassoWaterfallView.this, new Integer(spanSpacing), new Integer(spacing), new Integer(bottomSpacing)}, this, changeQuickRedirect, false, "3108b923fc232d98ce09dffb571234f4", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{PicassoWaterfallView.this, new Integer(spanSpacing), new Integer(spacing), new Integer(bottomSpacing)}, this, changeQuickRedirect, false, "3108b923fc232d98ce09dffb571234f4");
                return;
            }
            // Parameters map in order: spanSpacing to spacing, spacing to edgeSpacing,
            // bottomSpacing to bottomSpacing.
            this.spacing = spanSpacing;
            this.edgeSpacing = spacing;
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "c615cc7abbdeba1a9ac3d98e1c87acea", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "c615cc7abbdeba1a9ac3d98e1c87acea");
                return;
            }
            // Views without staggered-grid layout params keep whatever outRect they already had.
            if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                return;
            }
            // the view params for the waterfall layout are StaggeredGridLayoutManager.LayoutParams
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Assumes the parent's layout manager is a StaggeredGridLayoutManager; the layout
            // params checked above come from one.
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            final int column = gridLayoutManager.getSpanCount();
            int pos = layoutParams.getSpanIndex();

            // Total inset per cell, computed in int arithmetic before widening to float. With
            // spacing 10, edgeSpacing 12 and 2 columns it is (10 × 1 + 24) / 2 = 17.
            float itemSpace = (spacing * (column - 1) + edgeSpacing * 2) / column;
            float leftEdge;
            if (!layoutParams.isFullSpan()) {
                // Left inset grows linearly with the span index. In the same case column 0 gets
                // left 12 and right 5, and column 1 gets left 12 + (17 − 24) / 1 = 5 and right 12,
                // so the outer edges are 12 and the gap between columns is 5 + 5 = 10.
                leftEdge = (float) (edgeSpacing + pos * (itemSpace - edgeSpacing * 2) / (column - 1));

                outRect.left = (int) leftEdge;
                outRect.right = (int) itemSpace - outRect.left;
                // Full-span items skip this block and receive no bottom spacing.
                outRect.bottom = bottomSpacing;
            }
        }
    }

    /**
     * Replaces the layout manager with a staggered grid whose scroll offset, scroll permission and
     * scroll-state handling are customised.
     */
    public void setupStaggeredLayout(RecyclerView recyclerView, int columns, int orientation) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(columns), new Integer(orientation)}, this, changeQuickRedirect, false, "01c397cd8c582c1680a7d0262a2e1e2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(columns), new Integer(orientation)}, this, changeQuickRedirect, false, "01c397cd8c582c1680a7d0262a2e1e2c");
            return;
        }
        // Removing the item animator means adapter changes take effect without add/remove/change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columns, orientation) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int computeVerticalScrollOffset(RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "a6c95fd989ebb22f9285c04810bb8c87", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "a6c95fd989ebb22f9285c04810bb8c87")).intValue();
                } else {
                    // Takes the smallest non-negative first fully visible position across spans. A
                    // leading -1 is replaced by any later value.
                    int pos[] = findFirstCompletelyVisibleItemPositions(null);//获取第一个完全可见的item的索引值集合。

                    int first = pos[0];//可见的第一个item
                    for (int i : pos) {
                        if (first < 0 || (i < first && i >= 0)) {
                            first = i; //获取数组中非负的最小值。
                        }
                    }
                    // 如果 first 为 -1 则表示当前没有完全可见的子view，使用系统默认算法
                    if (!isRefreshEnable() || first == -1) {
                        return super.computeVerticalScrollOffset(state);
                    } else {
                        // Key 0 in cachedItems is treated as the header model. Its view height is
                        // added to the view's own scrollY when the model exists and is not null.
                        PicassoModel headerModel = getCachedItems().get(0);
                        int scollY = recyclerView.getScrollY();
                        // When item 0 is fully visible the offset is just the RecyclerView's
                        // scrollY.
                        if (first == 0) {
                            return scollY;
                        }

                        // Otherwise the larger of the header-adjusted scrollY and the tracked
                        // allOffsetY is returned. For example, scrollY 0 with a 200px header
                        // against allOffsetY 850 gives 850.
                        return (headerModel != null && !headerModel.isNull() ? (scollY + headerModel.getViewParams().height) : scollY) > allOffsetY ? (headerModel != null && !headerModel.isNull() ? (scollY + headerModel.getViewParams().height) : scollY) : allOffsetY;
                    }
                }
            }

            @Override
            public boolean canScrollHorizontally() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e338ce330180bb9a5d5a4c37a957914", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e338ce330180bb9a5d5a4c37a957914")).booleanValue();
                }
                // Both directions honour scrollEnabled before the grid's own orientation check.
                return PicassoWaterfallView.this.scrollEnabled && super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87728188c70c460e235cb945a3e4658b", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87728188c70c460e235cb945a3e4658b")).booleanValue();
                }
                return PicassoWaterfallView.this.scrollEnabled && super.canScrollVertically();
            }

            @Override
            public void onScrollStateChanged(int state) {
                if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "4b5351164a273cb0167b68812f7e23b5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "4b5351164a273cb0167b68812f7e23b5");
                    return;
                }
                // Exceptions from the grid's state handling are logged through CodeLogApp and then
                // dropped, so a scroll-state change never throws out of the layout manager.
                try {
                    super.onScrollStateChanged(state);
                } catch (Exception e) {
                    String e1 = e.toString();
                    CodeLogApp.log(PicassoWaterfallView.class, "PicassoWaterfallView StaggeredGridLayoutManager onScrollStateChanged error: " + e1);
                }
            }
        });
    }

    public void reattachFirstVisibleListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25b40f30ecbda43289048d0e071c050a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25b40f30ecbda43289048d0e071c050a");
            return;
        }
        // Removing the listener first keeps it from being registered twice. getInnerView() must be
        // non-null when a flag is set.
        if (firstVisibleListener != null && (pullDown || loadMore || needNotify)) {
            getInnerView().removeOnScrollListener(firstVisibleListener);
            getInnerView().addOnScrollListener(firstVisibleListener);
        }
    }

    @Keep
    @Override
    public PCSWaterfallAdapter getAdapter() {
        return waterfallAdapter;
    }

    @Keep
    @Override
    public RecyclerView setInnerView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0eedf8041a0934d8c0685e455872611c", 4611686018427387904L)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0eedf8041a0934d8c0685e455872611c");
        }
        // A new inner view starts at the top, so the tracked offsets are reset to match it.
        RecyclerView innerView = new RecyclerView(context);
        innerView.setNestedScrollingEnabled(true);
        resetAllOffsets();
        // Children may draw outside their bounds, and the RecyclerView takes focus before its
        // descendants.
        innerView.setClipChildren(false);
        innerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        return innerView;
    }

    public void scrollToItem(final int position, boolean smooth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(smooth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3b48293b21edb3685764108e5595bf18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(smooth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3b48293b21edb3685764108e5595bf18");
            return;
        }
        // Requires an inner view. Without a layout manager nothing happens, and a non-staggered
        // one falls back to plain position scrolling.
        if (getInnerView().getLayoutManager() == null) {
            return;
        }

        if (!(getInnerView().getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            scrollToIndex(position, smooth);
            return;
        }

        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getInnerView().getLayoutManager();
        int firstVisibleIndex;
        int[] firstVisible = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        int lastVisible;
        int[] lastVisibleItem = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

        firstVisibleIndex = firstVisible[0];
        lastVisible = lastVisibleItem[0];

        // Smallest non-negative first visible position across spans, as in
        // computeVerticalScrollOffset. The last position is the maximum across spans.
        for (int num : firstVisible) {
            if (firstVisibleIndex < 0 || (num < firstVisibleIndex && num >= 0)) {
                firstVisibleIndex = num;
            }
        }

        for (int num : lastVisibleItem) {
            lastVisible = lastVisible < num ? num : lastVisible;
        }

        // Targets above or below the visible range go through scrollToIndex.
        if (position < firstVisibleIndex) {
            scrollToIndex(position, smooth);
        } else if (position <= lastVisible) {
            // For a visible target the child index is its offset from the first visible position:
            // first 4, position 6 gives child 2. Scrolling by that child's top moves it to the top
            // edge.
            int top = getInnerView().getChildAt(position - firstVisibleIndex).getTop();
            if (smooth) {
                getInnerView().smoothScrollBy(0, top);
            } else {
                getInnerView().scrollBy(0, top);
            }
        } else {
            scrollToIndex(position, smooth);
        }

        // Scrolling to item 0 also resets the tracked vertical offset, since the list is then at
        // its start.
        if (position == 0) {
            allOffsetY = 0;
        }
    }

    /**
     * The plain RecyclerView position scroll leaves allOffsetX/allOffsetY to the offset tracker.
     */
    public void scrollToIndex(int position, boolean smooth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(smooth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8436ab285c9634a2ff61e600875dd41c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(smooth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8436ab285c9634a2ff61e600875dd41c");
            return;
        }
        if (smooth) {
            getInnerView().smoothScrollToPosition(position);
        } else {
            getInnerView().scrollToPosition(position);
        }
    }

    @Keep
    @Override
    public void onSelected(int section, int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(section), new Integer(index)}, this, changeQuickRedirect, false, "a0cf74025a7f012fc366378b664666b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(section), new Integer(index)}, this, changeQuickRedirect, false, "a0cf74025a7f012fc366378b664666b9");
            return;
        }
        // A section picked in the indicator jumps to its item without animation.
        scrollToItem(index, false);
    }

    @Keep
    @Override
    public void onUnselected() {
    }

    /**
     * 提供给 XPBinder 的内部滚动视图
     */
    @Override
    public WeakReference<View> getXpbInnerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "772cdc02ee69033de442ae9c2a43f5f1", 4611686018427387904L)) {
            return (WeakReference) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "772cdc02ee69033de442ae9c2a43f5f1");
        }
        // A new weak reference is built on each call, so the caller does not keep the inner view
        // alive.
        return new WeakReference(getInnerView());
    }

    @Override
    public int getXPBinderScrollX() {
        // Both scroll getters report the tracked sums rather than the view's own scroll position.
        return allOffsetX;
    }

    @Override
    public int getXPBinderScrollY() {
        return allOffsetY;
    }

    /**
     * Also called from setInnerView when a new inner view is built.
     */
    public void resetAllOffsets() {
        allOffsetY = 0;
        allOffsetX = 0;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return loadMoreListener;
    }

    /**
     * Only stored here; reattachFirstVisibleListener reads it.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setPullDown(boolean pullDown) {
        this.pullDown = pullDown;
    }

    public int getAllOffsetX() {
        return allOffsetX;
    }

    public void setAllOffsetX(int allOffsetX) {
        this.allOffsetX = allOffsetX;
    }

    public int getAllOffsetY() {
        return allOffsetY;
    }

    public void setAllOffsetY(int allOffsetY) {
        this.allOffsetY = allOffsetY;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }

    public void scrollAllOffsetBy(int offsetX, int offsetY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offsetX), new Integer(offsetY)}, this, changeQuickRedirect, false, "b18dbd495891e7f0b0899e0f72cf14de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offsetX), new Integer(offsetY)}, this, changeQuickRedirect, false, "b18dbd495891e7f0b0899e0f72cf14de");
            return;
        }
        // A target of 0 or less smooth-scrolls to item 0. Otherwise the view scrolls by the
        // difference from the tracked offset: from allOffsetY 200, a target of 500 scrolls by 300.
        if (offsetY <= 0) {
            scrollToItem(0, true);
        } else {
            // The tracker, if attached, updates the offsets as the animated scroll runs.
            getInnerView().smoothScrollBy(offsetX - allOffsetX, offsetY - allOffsetY);
        }
    }

    /**
     * Same as scrollAllOffsetBy but without animation, and afterwards the offsets are overwritten
     * with the requested target. If a tracker is attached, the deltas it adds during scrollBy are
     * replaced by these values.
     */
    public void scrollAllOffsetTo(int offsetX, int offsetY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offsetX), new Integer(offsetY)}, this, changeQuickRedirect, false, "9f513a8e287b46790e69b1d4a35c9d45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offsetX), new Integer(offsetY)}, this, changeQuickRedirect, false, "9f513a8e287b46790e69b1d4a35c9d45");
            return;
        }
        if (offsetY <= 0) {
            scrollToItem(0, false);
        } else {
            getInnerView().scrollBy(offsetX - allOffsetX, offsetY - allOffsetY);
        }
        allOffsetY = offsetY;
        allOffsetX = offsetX;
    }

    public int[] getVisibleItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7416a226b6bf36ce9ee0f50bee36fab1", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7416a226b6bf36ce9ee0f50bee36fab1");
        }
        int[] visibleArray = new int[2];

        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getInnerView().getLayoutManager();

        int[] firstVisible = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        int firstVisibleIndex;
        int lastVisible;
        int[] lastVisibleItem = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

        firstVisibleIndex = firstVisible[0];
        lastVisible = lastVisibleItem[0];

        // Both arrays hold one position per span. The first index is a plain minimum, so -1 from
        // an empty span is kept; the last index is the maximum. The result is {first, last}.
        for (int num : firstVisible) {
            firstVisibleIndex = num < firstVisibleIndex ? num : firstVisibleIndex;
        }

        for (int num : lastVisibleItem) {
            lastVisible = lastVisible < num ? num : lastVisible;
        }

        visibleArray[0] = firstVisibleIndex;
        visibleArray[1] = lastVisible;

        return visibleArray;
    }

    /**
     * Like getVisibleItems but over fully visible items. Negative first positions are skipped in
     * favour of any non-negative one.
     */
    public int[] getCompletelyVisibleItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c160c082bb2b6948dc6fa1229539c70", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c160c082bb2b6948dc6fa1229539c70");
        }
        int[] visibleArray = new int[2];

        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getInnerView().getLayoutManager();

        int[] firstVisible = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
        int firstVisibleIndex;
        int lastVisible;
        int[] lastVisibleItem = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);

        firstVisibleIndex = firstVisible[0];
        lastVisible = lastVisibleItem[0];

        for (int num : firstVisible) {
            if (firstVisibleIndex < 0 || (num < firstVisibleIndex && num >= 0)) {
                firstVisibleIndex = num;
            }
        }

        for (int num : lastVisibleItem) {
            lastVisible = lastVisible < num ? num : lastVisible;
        }

        visibleArray[0] = firstVisibleIndex;
        visibleArray[1] = lastVisible;

        return visibleArray;
    }

    /**
     * Read by the layout manager's canScroll overrides, so the change applies on the next scroll.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

}
