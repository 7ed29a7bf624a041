/*
 * Hosts a RecyclerView that lays out its items either as a staggered "flow" grid or along a
 * circular arc, and tracks how far it has scrolled. applyModel compares the new model with the
 * previous one and calls applyLayout only when something that shapes the layout has changed; for
 * flow grids it then replaces the spacing decoration. attachScrollListener sums scroll deltas into
 * allOffsetX and allOffsetY. Those sums feed the XPBinder scroll getters and the flow layout
 * manager's vertical offset. A one-shot listener, registered by reattachScrollListener, refreshes
 * the adapter when the grid comes back to the top. Call setItemClickListener before setAdapter,
 * because setAdapter hands the adapter only the listener set at that moment.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.list.ListComponentView;
import com.dianping.picassocommonmodules.views.gridview.pathlayoutmanager.PathLayoutManager;
import com.dianping.picassocontroller.widget.PicassoWidgetView;
import com.dianping.xpbinderagent.XPBinderInnerViewProvider;
import com.dianping.xpbinderagent.XPBinderScrollSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class PicassoGridView extends PicassoWidgetView<RecyclerView> implements ListComponentView, XPBinderInnerViewProvider, XPBinderScrollSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnLoadMoreListener onLoadMoreListener;
    private PicassoGridViewAdapter.OnItemClickListener itemClickListener;
    /**
     * Built lazily and kept, so repeated attachScrollListener calls reuse one instance instead of
     * stacking new listeners.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private PicassoGridViewAdapter adapter;

    /**
     * Models keyed by adapter position; computeVerticalScrollOffset reads key 0 as the top item,
     * whose height counts toward the scroll offset.
     */
    private SparseArray<PicassoModel> cachedItems;

    /**
     * Together with pullDownEnabled and needNotify, this decides whether reattachScrollListener
     * registers topScrollListener; any one flag set to true is enough.
     */
    private boolean loadMoreEnabled;
    private boolean pullDownEnabled;
    private boolean needNotify;

    /**
     * Scroll distance summed from onScrolled deltas since the last resetOffsets; onScrolled clamps
     * each sum at zero.
     */
    private int allOffsetX;
    private int allOffsetY;
    /**
     * Read on every scroll query by the staggered layout manager built in applyLayout, so a change
     * takes effect without rebuilding; the arc layout does not consult it.
     */
    private boolean scrollEnabled;
    /**
     * Kept so applyModel can remove the previous decoration before adding a new one; otherwise
     * each applyModel would stack another set of insets.
     */
    private GridItemDecoration itemDecoration;

    /**
     * Sets every field to its starting value and builds topScrollListener, but does not register
     * it; reattachScrollListener does that.
     */
    public PicassoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "95bc68504902c898a7cd06ce2060e1c9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "95bc68504902c898a7cd06ce2060e1c9");
            return;
        }
        adapter = null;
        cachedItems = new SparseArray<>();
        loadMoreEnabled = false;
        pullDownEnabled = false;
        needNotify = false;
        allOffsetX = 0;
        allOffsetY = 0;
        scrollEnabled = true;
        topScrollListener = new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "9e506b7f58530fd0afd05a923b4f87b5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "9e506b7f58530fd0afd05a923b4f87b5");
                    return;
                }
                // Acts only once scrolling has settled and only for the flow layout; the arc
                // layout never triggers a refresh here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager =
                            (StaggeredGridLayoutManager) getInnerView().getLayoutManager();
                    // One entry per span. A span with no visible item reports
                    // RecyclerView.NO_POSITION (-1), which also passes the <= 1 test below.
                    int[] firstItems = layoutManager.findFirstVisibleItemPositions(null);
                    // 取positions数组中的最小值
                    int minItem = firstItems[0];
                    for (int i : firstItems) {
                        if (i < minItem) {
                            minItem = i;
                        }
                    }

                    // Example: spans report [3, 1, 4], so minItem is 1 and the adapter is
                    // refreshed; with [5, 2, 7] minItem is 2 and nothing happens.
                    if (minItem <= 1) {
                        if (getInnerView().getAdapter() instanceof PicassoGridViewAdapter) {
                            ((PicassoGridViewAdapter) getInnerView().getAdapter()).refreshAll();
                        }
                        // The listener removes itself, so it fires once per registration;
                        // reattachScrollListener adds it again.
                        recyclerView.removeOnScrollListener(topScrollListener);
                    }
                }
            }
        };
    }

    public PicassoGridView(Context context) {
        // All initialisation happens in the two-argument constructor.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f1f01f853da162f4a9a038a56f0942ef", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f1f01f853da162f4a9a038a56f0942ef");
            return;
        }
    }

    public void setItemClickListener(PicassoGridViewAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Registers the offset-summing listener on the inner view. Removing before adding leaves
     * exactly one registration however often this runs. If the inner view is null, the listener is
     * still created but not attached.
     */
    public void attachScrollListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53e43bba4fa02d556f6ac3d8e7e49474", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53e43bba4fa02d556f6ac3d8e7e49474");
            return;
        }
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "72998ecefa1620dfe322bb79f40286c1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "72998ecefa1620dfe322bb79f40286c1");
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    // dx and dy are positive when content moves toward the end, so the sums grow
                    // while scrolling forward and shrink while scrolling back.
                    allOffsetX += dx;
                    allOffsetY += dy;

                    // Example: allOffsetY is 30 and dy is -50, giving -20, which is clamped to 0.
                    // The sums can therefore never go negative, even if the deltas overshoot.
                    if (allOffsetX <= 0) {
                        allOffsetX = 0;
                    }

                    if (allOffsetY <= 0) {
                        allOffsetY = 0;
                    }
                }
            };
        }
        if (getInnerView() != null && scrollListener != null) {
            getInnerView().removeOnScrollListener(scrollListener);
            getInnerView().addOnScrollListener(scrollListener);
        }
    }

    /**
     * Returns the live map itself, so callers' writes are what computeVerticalScrollOffset later
     * reads.
     */
    public SparseArray<PicassoModel> getCachedItems() {
        return cachedItems;
    }

    @Override
    @Keep
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "32c652be179314652fc1692aa12a5d4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "32c652be179314652fc1692aa12a5d4c");
            return;
        }
        this.adapter = (PicassoGridViewAdapter) adapter;
        this.adapter.setListener(itemClickListener);
        if (getInnerView() != null) {
            getInnerView().setAdapter(adapter);
        }
    }

    /**
     * The layout is rebuilt when there is no preview, the preview has no adapter, or the type
     * changed. It is also rebuilt when a flow grid's rowIndex or title differs, or when a circle
     * menu's bottom, left, top, right or enabled differs. Example: two flow models that differ
     * only in span keep the current layout manager but still get a fresh decoration.
     */
    public void applyModel(GridViewModel model, GridViewModel preview) {
        if (PatchProxy.isSupport(new Object[]{model, preview}, this, changeQuickRedirect, false, "b9848c22239bf77906ebd9913cfe6469", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model, preview}, this, changeQuickRedirect, false, "b9848c22239bf77906ebd9913cfe6469");
            return;
        }

        if (getInnerView() == null) {
            return;
        }
        // Condition order matters: the preview fields are dereferenced only after preview and
        // preview.adapter have been checked for null.
        if (preview == null || preview.adapter == null || !preview.type.equals(model.type) ||
                (model.isFlow() && (model.layoutModel.rowIndex != preview.layoutModel.rowIndex || !preview.layoutModel.title.equals(model.layoutModel.title))) ||
                (model.isCircleMenu() && (preview.otherModel.bottom != model.otherModel.bottom || preview.otherModel.left != model.otherModel.left ||
                        preview.otherModel.top != model.otherModel.top || preview.otherModel.right != model.otherModel.right ||
                        preview.otherModel.enabled != model.otherModel.enabled))) {
            applyLayout(getInnerView(), model);
        }
        if (model.isFlow()) {
            if (itemDecoration != null) {
                getInnerView().removeItemDecoration(itemDecoration);
            }
            // The constructor parameter named horizontal receives isVertical(), so the
            // decoration's horizontal branch runs for vertical grids. The third argument is
            // startColumn for vertical grids and startRow for horizontal ones.
            itemDecoration = new GridItemDecoration(model.layoutModel.span, model.isVertical(), (model.isVertical() ? model.layoutModel.startColumn : model.layoutModel.startRow));
            getInnerView().addItemDecoration(itemDecoration);
        }
    }

    /**
     * Installs a new layout manager on every call, so any state held by the previous manager is
     * dropped. Item changes are applied without animation because the animator is set to null.
     */
    public void applyLayout(RecyclerView mRecyclerView, GridViewModel mModel) {
        if (PatchProxy.isSupport(new Object[]{mRecyclerView, mModel}, this, changeQuickRedirect, false, "6463864fc5dba601b9076c4a61076873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mRecyclerView, mModel}, this, changeQuickRedirect, false, "6463864fc5dba601b9076c4a61076873");
            return;
        }
        mRecyclerView.setItemAnimator(null);
        if (mModel.isFlow()) {
            int orientation = mModel.isVertical() ? StaggeredGridLayoutManager.VERTICAL : StaggeredGridLayoutManager.HORIZONTAL;
            // rowIndex becomes the span count; the anonymous subclass adds the scroll gate and a
            // custom vertical offset.
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(mModel.layoutModel.rowIndex, orientation) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollStateChanged(int state) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "fd06b57747c5782defbec1b5e021bd42", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "fd06b57747c5782defbec1b5e021bd42");
                        return;
                    }
                    try {
                        super.onScrollStateChanged(state);
                    } catch (Exception e) {
                        // Exceptions here are ignored
                    }
                }

                @Override
                public boolean canScrollVertically() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ad2c1931a9b6dc78573208ab1244beb", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ad2c1931a9b6dc78573208ab1244beb");
                    }
                    // When scrolling is disabled, user scrolling is refused on both axes, whatever
                    // the orientation.
                    if (!scrollEnabled) {
                        return false;
                    }
                    return super.canScrollVertically();
                }

                @Override
                public boolean canScrollHorizontally() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "051eea40b233981e144ebab916ba0be9", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "051eea40b233981e144ebab916ba0be9");
                    }
                    if (!scrollEnabled) {
                        return false;
                    }
                    return super.canScrollHorizontally();
                }

                @Override
                public int computeVerticalScrollOffset(RecyclerView.State state) {
                    if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "aaf08da1754cc0fc2085c81ef2cc31d0", 4611686018427387904L)) {
                        return (int) PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "aaf08da1754cc0fc2085c81ef2cc31d0");
                    }
                    // Takes the smallest non-negative completely visible position across spans.
                    // Example: [-1, 5, 3] goes -1, then 5 (the start was negative), then 3. If
                    // every span reports -1, the result stays NO_POSITION and the default
                    // calculation below is used.
                    int[] firstItems = findFirstCompletelyVisibleItemPositions(null);
                    int firstVisibleItem = firstItems[0];
                    for (int i : firstItems) {
                        if (firstVisibleItem < 0 || (i < firstVisibleItem && i >= 0)) {
                            firstVisibleItem = i;
                        }
                    }
                    // getCachedItems and getAllOffsetY resolve to the enclosing PicassoGridView,
                    // since the layout manager has no such methods.
                    if (isRefreshEnable() && firstVisibleItem != RecyclerView.NO_POSITION) {
                        PicassoModel topModel = getCachedItems().get(0);
                        int scrollY = mRecyclerView.getScrollY();
                        // Away from the top, the offset is the view's own scrollY plus the top
                        // item's height, but never less than the summed offset. Example: scrollY
                        // 0, top height 120, allOffsetY 800 gives 800. When item 0 is completely
                        // visible, only scrollY is returned.
                        if (firstVisibleItem != 0) {
                            if (topModel != null && !topModel.isNull()) {
                                scrollY += topModel.getViewParams().height;
                            }
                            if (scrollY > getAllOffsetY()) {
                                return scrollY;
                            }
                            return getAllOffsetY();
                        }
                        return scrollY;
                    }
                    return super.computeVerticalScrollOffset(state);
                }
            });
        } else {
            // Arc branch: sizes are converted from dp to pixels. The model's bottom value is the
            // radius, left and top are the start and end angles, and right is used to divide the
            // arc into item spacings.
            int viewWidth = PicassoUtils.dip2px(getContext(), mModel.width);
            int viewHeight = PicassoUtils.dip2px(getContext(), mModel.height);
            float radius = PicassoUtils.dip2px(getContext(), mModel.otherModel.bottom);
            int startAngle = mModel.otherModel.left;
            int endAngle = mModel.otherModel.top;
            Path circlePath = new Path();
            // The bounding square is centred on the middle of the view's bottom edge. With
            // Android's clockwise angles, 180 is the leftmost point, so the arc sweeps from the
            // left through the top of that circle.
            circlePath.addArc(new RectF(viewWidth / 2 - radius, viewHeight - radius, viewWidth / 2 + radius, viewHeight + radius), 180 + startAngle, endAngle - startAngle);
            PathMeasure pathMeasure = new PathMeasure(circlePath, false);
            // The (int) cast applies before the division, so this is integer division. When right
            // is 1 or less, the whole length is used, which also avoids dividing by zero. Example:
            // radius 100 px, angles 0 to 180 give a length of about 314; with right 5 that is 314
            // / 4 = 78 px.
            int childSpace = mModel.otherModel.right <= 1 ? (int) pathMeasure.getLength() : (int) pathMeasure.getLength() / (mModel.otherModel.right - 1);
            // Converts the spacing from arc length to degrees (s / r radians times 180 / PI).
            // Continuing the example, 78 / (100 * PI) * 180 gives about 44.7 degrees.
            float rotateSpace = (float) ((childSpace / (radius * Math.PI)) * 180);
            Path realPath = new Path();
            // Same circle as above, but extended by one spacing angle past each end. In the
            // example it starts at about 135.3 degrees and sweeps about 269.4 degrees instead of
            // 180.
            realPath.addArc(new RectF(viewWidth / 2 - radius, viewHeight - radius, viewWidth / 2 + radius, viewHeight + radius), 180 + startAngle - rotateSpace, endAngle - startAngle + 2 * rotateSpace);
            PathLayoutManager layoutManager = new PathLayoutManager(realPath, childSpace, 0);
            // Item direction is fixed exactly when the model's enabled flag is false.
            layoutManager.setItemDirectionFixed(!mModel.otherModel.enabled);
            layoutManager.setScrollMode(0);
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Re-registers the one-shot top listener when any of the three flags is set. Removing first
     * avoids a double registration. The inner view must already exist, because it is not
     * null-checked here.
     */
    public void reattachScrollListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff94143098a7fbede858b3c9b1140d81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff94143098a7fbede858b3c9b1140d81");
            return;
        }
        if (topScrollListener != null && (pullDownEnabled || loadMoreEnabled || needNotify)) {
            getInnerView().removeOnScrollListener(topScrollListener);
            getInnerView().addOnScrollListener(topScrollListener);
        }
    }

    /**
     * Assigned in the constructor and never replaced, so the same instance is removed and re-added
     * across refresh cycles.
     */
    private RecyclerView.OnScrollListener topScrollListener;

    @Override
    @Keep
    public PicassoGridViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    @Keep
    public RecyclerView setInnerView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "168d6a68bdf774f5cdcdc0a8349d891e", 4611686018427387904L)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "168d6a68bdf774f5cdcdc0a8349d891e");
        }
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setNestedScrollingEnabled(true);
        resetOffsets();
        recyclerView.setClipChildren(false);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        return recyclerView;
    }

    @Override
    public WeakReference<View> getXpbInnerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c42f3695c2f02570971b51ce6963bd5f", 4611686018427387904L)) {
            return (WeakReference<View>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c42f3695c2f02570971b51ce6963bd5f");
        }
        // A new weak reference is made on each call, so holders do not keep the inner view alive.
        return new WeakReference<View>(getInnerView());
    }

    @Override
    public int getXPBinderScrollX() {
        // Returns the summed deltas rather than the view's own scroll position; these stay at zero
        // unless attachScrollListener has registered its listener.
        return allOffsetX;
    }

    @Override
    public int getXPBinderScrollY() {
        return allOffsetY;
    }

    public void resetOffsets() {
        allOffsetX = 0;
        allOffsetY = 0;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMore) {
        this.onLoadMoreListener = onLoadMore;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return this.onLoadMoreListener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMoreEnabled = loadMore;
    }

    public void setPullDown(boolean pullDown) {
        this.pullDownEnabled = pullDown;
    }

    public int getAllOffsetX() {
        return allOffsetX;
    }

    /**
     * Unlike onScrolled, these setters do not clamp, so a negative value is kept until the next
     * scroll event.
     */
    public void setAllOffsetX(int all) {
        allOffsetX = all;
    }

    public int getAllOffsetY() {
        return allOffsetY;
    }

    public void setAllOffsetY(int all) {
        allOffsetY = all;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }

    /**
     * Returns [first, last]: the minimum first-visible and maximum last-visible positions across
     * spans. Negative entries are not filtered, so a span reporting -1 makes first -1. With
     * neither layout manager the result is [0, 0]. The arc layout supplies its own range array.
     */
    public int[] getVisibleItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2acfbee620ea6f2f8c2f7720cf0bf52d", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2acfbee620ea6f2f8c2f7720cf0bf52d");
        }
        int[] result = new int[2];
        if (getInnerView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager =
                    (StaggeredGridLayoutManager) getInnerView().getLayoutManager();
            int[] firstItems = layoutManager.findFirstVisibleItemPositions(null);
            int[] lastItems = layoutManager.findLastVisibleItemPositions(null);
            int firstVisibleItem = firstItems[0];
            int lastVisibleItem = lastItems[0];
            for (int i : firstItems) {
                if (i < firstVisibleItem) {
                    firstVisibleItem = i;
                }
            }
            for (int i : lastItems) {
                if (lastVisibleItem < i) {
                    lastVisibleItem = i;
                }
            }
            result[0] = firstVisibleItem;
            result[1] = lastVisibleItem;
        } else if (getInnerView().getLayoutManager() instanceof PathLayoutManager) {
            PathLayoutManager layoutManager = (PathLayoutManager) getInnerView().getLayoutManager();
            result = layoutManager.getVisibleItemRange();
        }
        return result;
    }

    public int[] getCompletelyVisibleItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15f59a2c1396ba66b1736c26c7000c2e", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15f59a2c1396ba66b1736c26c7000c2e");
        }
        int[] result = new int[2];
        if (getInnerView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager =
                    (StaggeredGridLayoutManager) getInnerView().getLayoutManager();
            int[] firstCompletelyItems = layoutManager.findFirstCompletelyVisibleItemPositions(null);
            int[] lastCompletelyItems = layoutManager.findLastCompletelyVisibleItemPositions(null);
            int firstCompletelyVisibleItem = firstCompletelyItems[0];
            int lastCompletelyVisibleItem = lastCompletelyItems[0];
            // Unlike getVisibleItems, -1 entries are skipped for the first position. Example:
            // firsts [-1, 6, 2] give 2, and lasts [9, -1, 7] give 9 through the plain maximum.
            for (int i : firstCompletelyItems) {
                if (firstCompletelyVisibleItem < 0 || (i < firstCompletelyVisibleItem && i >= 0)) {
                    firstCompletelyVisibleItem = i;
                }
            }
            for (int i : lastCompletelyItems) {
                if (lastCompletelyVisibleItem < i) {
                    lastCompletelyVisibleItem = i;
                }
            }
            result[0] = firstCompletelyVisibleItem;
            result[1] = lastCompletelyVisibleItem;
        } else if (getInnerView().getLayoutManager() instanceof PathLayoutManager) {
            PathLayoutManager layoutManager = (PathLayoutManager) getInnerView().getLayoutManager();
            result = layoutManager.getVisibleItemRange();
        }
        return result;
    }

    /**
     * Only the staggered layout manager from applyLayout consults this flag.
     */
    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    /**
     * Adds dp-based margins from the model's span values around flow-grid items. All insets are
     * converted with the global context, not the view's context.
     */
    class GridItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean horizontal;
        private GridItem.GridItemSpan spacing;
        private int itemSpacing;

        public GridItemDecoration(GridItem.GridItemSpan spacing, boolean horizontal, int itemSpacing) {
            if (PatchProxy.isSupport(new Object[]{PicassoGridView.this, spacing, new Byte(horizontal ? (byte) 1 : (byte) 0), new Integer(itemSpacing)}, this, changeQuickRedirect, false, "3372c89aebceb0853cad250e81265735", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{PicassoGridView.this, spacing, new Byte(horizontal ? (byte) 1 : (byte) 0), new Integer(itemSpacing)}, this, changeQuickRedirect, false, "3372c89aebceb0853cad250e81265735");
                return;
            }
            this.spacing = spacing;
            this.horizontal = horizontal;
            this.itemSpacing = itemSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "5913fee0b9f4028f9cb79186514ecf2c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "5913fee0b9f4028f9cb79186514ecf2c");
                return;
            }
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams &&
                    parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
                int columnCount = layoutManager.getSpanCount();
                // position is the span index, while viewPosition is the adapter position used to
                // work out rows.
                int position = layoutParams.getSpanIndex();
                int viewPosition = layoutParams.getViewAdapterPosition();
                int viewsCount = parent.getAdapter().getItemCount();
                if (horizontal) {
                    if (position == 0) {
                        outRect.left = PicassoUtils.dip2px(PicassoEnvironment.globalContext, spacing.rowStart);
                    } else if (position == columnCount - 1) {
                        outRect.right = PicassoUtils.dip2px(PicassoEnvironment.globalContext, spacing.columnSpan);
                    }
                    if (!layoutParams.isFullSpan()) {
                        // Rows are counted by adapter position, not by actual span placement. The
                        // first row gets the leading inset plus itemSpacing, and the row index
                        // ceil(count / columns) - 1 gets the trailing inset. Example: 3 columns
                        // and 10 items give row 3, so item 9 is last and item 8 gets itemSpacing.
                        if (viewPosition < columnCount) {
                            outRect.top = PicassoUtils.dip2px(PicassoEnvironment.globalContext, spacing.columnStart);
                            outRect.bottom = PicassoUtils.dip2px(PicassoEnvironment.globalContext, itemSpacing);
                        } else if (viewPosition / columnCount == (viewsCount / columnCount + (viewsCount % columnCount > 0 ? 1 : 0) - 1)) {
                            outRect.bottom = PicassoUtils.dip2px(PicassoEnvironment.globalContext, spacing.rowSpan);
                        } else {
                            outRect.bottom = PicassoUtils.dip2px(PicassoEnvironment.globalContext, itemSpacing);
                        }
                    } else if (viewPosition == 0) {
                        outRect.top = PicassoUtils.dip2px(PicassoEnvironment.globalContext, spacing.columnStart);
                    } else if (viewPosition == viewsCount - 1) {
                        outRect.bottom = PicassoUtils.dip2px(PicassoEnvironment.globalContext, spacing.rowSpan);
                    }
                } else {
                    // Mirror of the branch above with the axes swapped: spans map to top and
                    // bottom, and rows map to left and right.
                    if (position == 0) {
                        outRect.top = PicassoUtils.dip2px(PicassoEnvironment.globalContext, spacing.columnStart);
                    } else if (position == columnCount - 1) {
                        outRect.bottom = PicassoUtils.dip2px(PicassoEnvironment.globalContext, spacing.rowSpan);
                    }

                    if (!layoutParams.isFullSpan()) {
                        // A position of NO_POSITION (-1), for instance while a view is being
                        // removed, is below columnCount and gets the first-row insets.
                        if (viewPosition < columnCount) {
                            outRect.left = PicassoUtils.dip2px(PicassoEnvironment.globalContext, spacing.rowStart);
                            outRect.right = PicassoUtils.dip2px(PicassoEnvironment.globalContext, itemSpacing);
                        } else if (viewPosition / columnCount == (viewsCount / columnCount + (viewsCount % columnCount > 0 ? 1 : 0) - 1)) {
                            outRect.right = PicassoUtils.dip2px(PicassoEnvironment.globalContext, spacing.columnSpan);
                        } else {
                            outRect.right = PicassoUtils.dip2px(PicassoEnvironment.globalContext, itemSpacing);
                        }
                    } else if (viewPosition == 0) {
                        outRect.left = PicassoUtils.dip2px(PicassoEnvironment.globalContext, spacing.rowStart);
                    } else if (viewPosition == viewsCount - 1) {
                        outRect.right = PicassoUtils.dip2px(PicassoEnvironment.globalContext, spacing.columnSpan);
                    }
                }
            }
        }
    }

    /**
     * Callback type held through setOnLoadMoreListener and returned by getOnLoadMoreListener.
     */
    public interface OnLoadMoreListener {

        void onLoadMore();
    }
}
