/*
 * Native vertical list that shows a RecyclerView inside a pull-to-refresh layout. Each row is a
 * placeholder view that hosts an item view handed in through addItemView. setDataViewTypeList
 * supplies one view type per row. The adapter sizes each new placeholder from a registered item
 * view of that type, or 80 dp if there is none, and on bind moves an unused item view of the
 * matching type from itemViewList into it. Placeholder creations are counted per type and sent to
 * JavaScript in batches as reinforceViewList, and refreshes after addItemView are also delayed and
 * merged, both by DELAY ms. Scrolling, reaching the last row, pull-to-refresh and item selection
 * become onScroll, onEndReached, onPullRefresh and onSelectIndex events.
 */
package com.meituan.android.mrn.component.listview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method and constructor below begins with the same PatchProxy guard: when
 * PatchProxy.isSupport accepts the call, PatchProxy.accessDispatch runs in its place and the rest
 * of the body is skipped.
 */
public class MRNListView extends MRNListPullToRefreshRecyclerView {

    /**
     * Redirect handle passed to PatchProxy by this class's guards; each nested class declares its
     * own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String REINFORCE_VIEW_LIST_EVENT_NAME = "reinforceViewList";
    public static final String SCROLL_EVENT_NAME = "onScroll";
    public static final String END_REACHED_EVENT_NAME = "onEndReached";
    public static final String PULL_REFRESH_EVENT_NAME = "onPullRefresh";
    public static final String SELECT_INDEX_EVENT_NAME = "onSelectIndex";
    /**
     * Fallback row height in dp, used for any view type that has no registered item view;
     * defaultItemHeight holds it converted to pixels.
     */
    public static final int DEFAULT_ITEM_HEIGHT = 80;
    /**
     * Recycled-pool capacity per view type, applied to every type listed in setDataViewTypeList,
     * so up to 30 off-screen holders of one type can be kept for reuse.
     */
    public static final int RECYELER_VIEW_MAX_SCRAP = 30;
    /**
     * Delay in milliseconds shared by both debounces, the reinforceViewList batch and the data
     * refresh after addItemView; each new request restarts the wait.
     */
    public static final int DELAY = 100;

    //宽
    private int widthMeasureSpec;
    //高
    private int heightMeasureSpec;
    /**
     * Bounds from the latest onLayout, together with the two saved measure specs; the runnable
     * posted by requestLayout replays measure and layout with these values, so they must come from
     * a real pass first.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    //该viewType下的item的View
    private Map<Integer, View> viewType2ViewMap = new HashMap<>();
    //item的默认高度
    private int defaultItemHeight = (int) PixelUtil.toPixelFromDIP(DEFAULT_ITEM_HEIGHT);
    //记录对应的viewType加载item的累计次数
    private Map<Integer, Integer> viewType2CountReinforceMap = new HashMap<>();

    /**
     * Flushes the per-type creation counts gathered by dispatchReinforceViewListEvent as one
     * reinforceViewList event. It runs on the view's handler after DELAY ms without a new
     * creation.
     */
    private Runnable reinforceRunable = new Runnable() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cac782679787fb238637d66b2b1c56c2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cac782679787fb238637d66b2b1c56c2");
            } else {
                // The counts are copied because the event is dispatched later; clearing the shared
                // map on the next line would otherwise empty the event's payload before it is
                // sent.
                HashMap<Integer, Integer> count4Dispatch = new HashMap<>(viewType2CountReinforceMap);
                eventDispatcher.dispatchEvent(new ReinforceViewListEvent(getId(), count4Dispatch));
                // Counting restarts from zero, so each event reports only the creations since the
                // previous one.
                viewType2CountReinforceMap.clear();
            }
        }
    };

    /**
     * Inner RecyclerView returned by getRefreshableView, which is the instance built in
     * createRefreshableView.
     */
    private RecyclerView recyclerView;

    /**
     * Adapter whose rows are placeholder holders; the row count and each row's view type come only
     * from dataViewTypeList, while the content comes from the pooled item views.
     */
    private class MRNListAdapter extends RecyclerView.Adapter<ListItemPlaceholderViewHolder> {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * One view type per row, kept by reference as passed in. A null list means zero rows for
         * getItemCount; compulateScrollDelta also reads it directly.
         */
        private List<Integer> dataViewTypeList;

        public MRNListAdapter() {
            if (PatchProxy.isSupport(new Object[]{MRNListView.this}, this, changeQuickRedirect, false, "65703ec49cf2b4f4cf9f32db2b295be0", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{MRNListView.this}, this, changeQuickRedirect, false, "65703ec49cf2b4f4cf9f32db2b295be0");
            } else {
                // Each full data change also requests a new layout of the RecyclerView, so the
                // rebuilt rows are laid out again.
                registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6dd40363d80c79f6c145287702452c8c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6dd40363d80c79f6c145287702452c8c");
                        } else {
                            super.onChanged();
                            //这里也需要手动将recyclerview重新请求一次布局
                            recyclerView.requestLayout();
                        }
                    }
                });
            }
        }

        /**
         * Replaces the row types and rebinds every row. removeAllView passes null here to empty
         * the list.
         */
        public void setDataViewTypeList(List<Integer> dataViewTypeList) {
            if (PatchProxy.isSupport(new Object[]{dataViewTypeList}, this, changeQuickRedirect, false, "1eaa830c2daf0970ea4da863c8aa7384", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dataViewTypeList}, this, changeQuickRedirect, false, "1eaa830c2daf0970ea4da863c8aa7384");
            } else {
                this.dataViewTypeList = dataViewTypeList;
                notifyDataSetChanged();
            }
        }

        /**
         * Each new holder gets an empty placeholder that fills the width and is as tall as the
         * type's registered item view (or 80 dp), so row sizes and scroll estimates hold before
         * content is attached.
         */
        @Override
        public ListItemPlaceholderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "0906b6a28d6e7050039d43c4dbc98f7b", 4611686018427387904L)) {
                return (ListItemPlaceholderViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "0906b6a28d6e7050039d43c4dbc98f7b");
            }
            MRNListItemPlaceholderView itemPlaceholderView = new MRNListItemPlaceholderView(getContext());
            // Example: if the registered view of type 3 measured 240 px, the placeholder is 240 px
            // tall; with no registered view of that type it gets defaultItemHeight.
            int defaultHeight = getItemDefaultHeight(viewType);
            itemPlaceholderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight));
            //加载一次，reinforce累计次数
            dispatchReinforceViewListEvent(viewType);
            return new ListItemPlaceholderViewHolder(itemPlaceholderView);
        }

        /**
         * Binding updates the item view a holder already owns, or, on the holder's first bind,
         * claims a free item view of the row's type from the pool.
         */
        @Override
        public void onBindViewHolder(ListItemPlaceholderViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "1f2f473ac3750bf67492cb63cd448180", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "1f2f473ac3750bf67492cb63cd448180");
            } else {
                MRNListItemView itemView = holder.getListItemView();
                if (itemView != null) {
                    // A holder keeps its item view once attached, so a reused holder only needs
                    // the new position.
                    itemView.setPosition(position, true);
                } else {
                    // If the pool has no free item view of this type, the placeholder stays empty
                    // at its default height.
                    int viewType = getItemViewType(position);
                    itemView = getRecycleItemView(viewType);
                    if (itemView != null) {
                        itemView.setPosition(position, true);
                        holder.setListItemView(itemView);
                    }
                }
            }
        }

        /**
         * Row count is the length of dataViewTypeList, or 0 while it is null.
         */
        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41692508db7b711c79d3f5eccad7db57", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41692508db7b711c79d3f5eccad7db57");
            } else {
                return dataViewTypeList != null ? dataViewTypeList.size() : 0;
            }
        }

        /**
         * A row's view type is its entry in dataViewTypeList, so rows with equal entries share
         * holders from the same recycled pool.
         */
        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "cc4bdc9eba63701e3b3c7d5d24cf8087", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "cc4bdc9eba63701e3b3c7d5d24cf8087");
            } else {
                return dataViewTypeList.get(position);
            }
        }
    }

    private MRNListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private List<MRNListItemView> itemViewList;
    private EventDispatcher eventDispatcher;

    /**
     * Wires the list in this order: layout manager, adapter, scroll listener, item pool, event
     * dispatcher and refresh listener. The context must be a ReactContext, because the cast below
     * needs it to reach UIManagerModule's event dispatcher.
     */
    public MRNListView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "597ecc543c584dbea0f8ff531a263ba0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "597ecc543c584dbea0f8ff531a263ba0");
            return;
        }
        recyclerView = getRefreshableView();
        // Vertical layout manager that lays out extra content equal to the list's own measured
        // height, so about one more screen of rows is built beyond the visible area.
        linearLayoutManager = new LinearLayoutManager(context) {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getExtraLayoutSpace(RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "3522869bcbdd688985e252967adb1edb", 4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "3522869bcbdd688985e252967adb1edb");
                } else {
                    return MRNListView.this.getMeasuredHeight();
                }
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Children are recycled when the RecyclerView detaches from the window, 10 items are
        // prefetched when this list is nested in another scrolling RecyclerView, and 10 off-screen
        // holders are kept that need no rebind on return.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setInitialPrefetchItemCount(10);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemViewCacheSize(10);
        adapter = new MRNListAdapter();
        recyclerView.setAdapter(adapter);

        // Sends onScroll on every scroll callback and sends onEndReached once each time the last
        // visible row becomes the final row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            // Starts at -1. On an empty list the layout manager reports -1 as the last visible
            // position, so the value never changes and no end event fires.
            private int lastVisibleItemIndex = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "7d383e1f5aa40170a5e0c469fe1cee41", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "7d383e1f5aa40170a5e0c469fe1cee41");
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                int currentLastItemIndex = linearLayoutManager.findLastVisibleItemPosition();
                // Only a change of the last visible row is checked. Example: with 20 rows, moving
                // from 18 to 19 fires onEndReached once, and later scrolling that keeps row 19
                // last does not fire it again.
                if (lastVisibleItemIndex != currentLastItemIndex) {
                    lastVisibleItemIndex = currentLastItemIndex;
                    //最后一个条目展示出来
                    if (lastVisibleItemIndex + 1 == linearLayoutManager.getItemCount()) {
                        eventDispatcher.dispatchEvent(new OnEndReachedEvent(getId()));
                    }
                }

                // The delta sent is an estimate of the absolute offset from the top of the list,
                // not the dy of this callback.
                eventDispatcher.dispatchEvent(new OnScrollEvent(getId(), compulateScrollDelta()));
            }
        });
        itemViewList = new ArrayList<>();
        // The dispatcher is set after the scroll listener is added; the listeners use it only when
        // scroll or refresh callbacks arrive.
        eventDispatcher = ((ReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher();
        // A pull-to-refresh gesture only reports onPullRefresh with an empty payload; ending the
        // refresh is left to the caller.
        setOnRefreshListener(new MRNListPullToRefreshBaseLayout.OnRefreshListener<RecyclerView>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(MRNListPullToRefreshBaseLayout<RecyclerView> refreshView) {
                if (PatchProxy.isSupport(new Object[]{refreshView}, this, changeQuickRedirect, false, "cf2ed751a56e6dcd9cc235afe48b735d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{refreshView}, this, changeQuickRedirect, false, "cf2ed751a56e6dcd9cc235afe48b735d");
                } else {
                    eventDispatcher.dispatchEvent(new OnPullRefreshEvent(getId()));
                }
            }
        });
    }

    /**
     * Estimates how far the list has scrolled in pixels. It adds how far the first visible row
     * sits above the top edge to the default heights of all rows before it, because rows that were
     * never laid out have no measured height.
     */
    private int compulateScrollDelta() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82895edb7d0d25f1931a80d935ba0101", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82895edb7d0d25f1931a80d935ba0101");
        } else {
            //记录移动的距离
            int scrollY = 0;
            // Example: first visible position 2 with its top at -30, and rows 0 and 1 of types
            // with default heights 100 and 80, gives 30 + 100 + 80 = 210 px.
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            View firstVisibleItemView = linearLayoutManager.findViewByPosition(position);
            if (firstVisibleItemView != null) {
                //top的坐标使用负数表示
                scrollY = -firstVisibleItemView.getTop();
            }
            // This loop is linear in the first visible position and runs on every scroll callback.
            for (int i = 0; i < position; i++) {
                scrollY += getItemDefaultHeight(adapter.dataViewTypeList.get(i));
            }
            return scrollY;
        }
    }

    /**
     * Builds the RecyclerView that the pull-to-refresh base hosts and stores it in the inherited
     * mRefreshableView field, which setDataViewTypeList uses for the recycled pool.
     */
    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9b1e36e9c6fda4d1d0547067f02bceec", 4611686018427387904L)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9b1e36e9c6fda4d1d0547067f02bceec");
        }
        // This subclass changes only touch interception, so the React Native touch system learns
        // when the list takes over a gesture.
        mRefreshableView = new RecyclerView(context, attrs) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "bacdfde365d8f282b8b6148a30c0ddcc", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "bacdfde365d8f282b8b6148a30c0ddcc");
                } else {
                    boolean intercepted = false;
                    try {
                        // When the RecyclerView starts intercepting, notifyNativeGestureStarted
                        // tells React Native that a native gesture owns this touch stream, so
                        // JavaScript touch handling for it is cancelled.
                        intercepted = super.onInterceptTouchEvent(ev);
                        if (intercepted) {
                            NativeGestureUtil.notifyNativeGestureStarted(this, ev);
                            return intercepted;
                        }
                    } catch (IllegalArgumentException e) {
                        // Handle view not found exception
                        Log.w("ReactNative", "Error intercepting touch event.", e);
                    }
                    // If the RecyclerView throws IllegalArgumentException, the exception is logged
                    // and the event is not intercepted.
                    return intercepted;
                }
            }
        };
        return mRefreshableView;
    }

    /**
     * Saves the incoming specs before measuring so the runnable posted by requestLayout can
     * measure again with the same constraints.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "aff45d0b085cd23b8f096c50dd297755", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "aff45d0b085cd23b8f096c50dd297755");
        } else {
            this.widthMeasureSpec = widthMeasureSpec;
            this.heightMeasureSpec = heightMeasureSpec;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Saves the assigned bounds before laying out children so the runnable posted by requestLayout
     * can replay this layout.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "ba81e16a8bc9e16afed745c7c8e62f80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "ba81e16a8bc9e16afed745c7c8e62f80");
        } else {
            this.left = l;
            this.top = t;
            this.right = r;
            this.bottom = b;
            super.onLayout(changed, l, t, r, b);
        }
    }

    /**
     * After the normal request, posts a pass that directly remeasures and relays out this view
     * with the saved specs and bounds, instead of waiting for a layout pass started by the parent.
     */
    @Override
    public void requestLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e434ebf5b1c28c10fb863c3d067d546d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e434ebf5b1c28c10fb863c3d067d546d");
        } else {
            super.requestLayout();
            // Skipped until the view has been measured with a nonzero size, because before that
            // the saved specs and bounds do not come from a real pass.
            if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
                post(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "779310663662aed9caf14d7c37557c40", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "779310663662aed9caf14d7c37557c40");
                        } else {
                            // forceLayout clears the cached measurement so measure does not return
                            // early for unchanged specs; the following layout then places children
                            // at the saved bounds.
                            forceLayout();
                            measure(widthMeasureSpec, heightMeasureSpec);
                            layout(left, top, right, bottom);
                        }
                    }
                });
            }
        }
    }


    /**
     * Registers an item view as pooled content for rows of its type. It wires its selection to
     * onSelectIndex and schedules one delayed rebind.
     */
    public void addItemView(MRNListItemView itemView) {
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "278256900feee7a050e2b1547b43ac18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "278256900feee7a050e2b1547b43ac18");
        } else {
            itemView.setOnSelectIndex(new MRNListItemView.OnSelectIndex() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSelect(MRNListItemView itemView, int index) {
                    if (PatchProxy.isSupport(new Object[]{itemView, new Integer(index)}, this, changeQuickRedirect, false, "a355a3d0d4b8feef6461b11cc4a9bf1a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{itemView, new Integer(index)}, this, changeQuickRedirect, false, "a355a3d0d4b8feef6461b11cc4a9bf1a");
                    } else {
                        eventDispatcher.dispatchEvent(new OnSelectIndexEvent(getId(), index));
                    }
                }
            });
            itemViewList.add(itemView);
            // The last item view added for a type becomes that type's height template for
            // placeholders and scroll estimates.
            viewType2ViewMap.put(itemView.getViewType(), itemView);
            // Removing the pending runnable before posting it again merges a burst of additions
            // into a single notifyDataSetChanged, run DELAY ms after the last addition.
            removeCallbacks(notifyDataChangedRunable);
            postDelayed(notifyDataChangedRunable, DELAY);
        }
    }

    /**
     * Rebinds all rows so holders without content can claim item views that have just been added
     * to the pool.
     */
    private Runnable notifyDataChangedRunable = new Runnable() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11cc4dd17eb9344f2e538ab41601a11b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11cc4dd17eb9344f2e538ab41601a11b");
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Scrolls so the row at index sits offset pixels below the top edge; this delegates to the
     * layout manager.
     */
    public void scrollToPositionWithOffset(int index, int offset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Integer(offset)}, this, changeQuickRedirect, false, "5a3a147f94479170d3e98aec3c31d142", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Integer(offset)}, this, changeQuickRedirect, false, "5a3a147f94479170d3e98aec3c31d142");
        } else {
            linearLayoutManager.scrollToPositionWithOffset(index, offset);
        }
    }

    /**
     * Empties the item view pool and sets the row count to 0. The per-type height templates in
     * viewType2ViewMap are kept.
     */
    public void removeAllView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "630e0ab1f80a94aff60cd3be426f1827", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "630e0ab1f80a94aff60cd3be426f1827");
        } else {
            if (itemViewList != null) {
                itemViewList.clear();
            }
            // This goes through the adapter's setter, which also calls notifyDataSetChanged.
            adapter.setDataViewTypeList(null);
        }
    }


    /**
     * Sets the row types and raises the recycled-pool limit for each type it contains. A repeated
     * type just sets the same limit again.
     */
    public void setDataViewTypeList(List<Integer> dataViewTypeList) {
        if (PatchProxy.isSupport(new Object[]{dataViewTypeList}, this, changeQuickRedirect, false, "ff1e0f0f1ef814fcdb45bd918bcca44f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dataViewTypeList}, this, changeQuickRedirect, false, "ff1e0f0f1ef814fcdb45bd918bcca44f");
        } else {
            adapter.setDataViewTypeList(dataViewTypeList);
            int size = dataViewTypeList.size();
            for (int i = 0; i < size; i++) {
                // Example: for types [1, 1, 2] the pool keeps up to 30 holders for type 1 and up
                // to 30 for type 2.
                mRefreshableView.getRecycledViewPool().setMaxRecycledViews(dataViewTypeList.get(i), RECYELER_VIEW_MAX_SCRAP);
            }
        }
    }

    /**
     * Rebinds every row with the current row types and pooled item views; the row list itself is
     * not changed.
     */
    public void reloadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e427bf31b6e52f5d3d29fda35e66895d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e427bf31b6e52f5d3d29fda35e66895d");
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Carries the per-type creation counts for reinforceViewList. Each view type becomes a string
     * key whose value is the count.
     */
    private static class ReinforceViewListEvent extends Event<OnSelectIndexEvent> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Map<Integer, Integer> viewType2CountReinforceMap;

        private ReinforceViewListEvent(int viewTag, Map<Integer, Integer> viewType2CountReinforceMap) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag), viewType2CountReinforceMap}, this, changeQuickRedirect, false, "1ff44ffc09bc8796aeaf4737e1382b2e", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), viewType2CountReinforceMap}, this, changeQuickRedirect, false, "1ff44ffc09bc8796aeaf4737e1382b2e");
            } else {
                this.viewType2CountReinforceMap = viewType2CountReinforceMap;
            }
        }

        @Override
        public String getEventName() {
            return REINFORCE_VIEW_LIST_EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "bf13728c655fec14404148b71f0d9b2c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "bf13728c655fec14404148b71f0d9b2c");
            } else {
                WritableMap event = Arguments.createMap();
                // Example: counts {1=3, 2=1} arrive in JavaScript as {"1": 3, "2": 1}.
                for (Integer itemType : viewType2CountReinforceMap.keySet()) {
                    Integer count = viewType2CountReinforceMap.get(itemType);
                    event.putInt(String.valueOf(itemType), count);
                }

                rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
            }
        }
    }

    /**
     * onScroll event whose payload is the estimated scroll offset, converted from pixels to dp
     * under the key "delta".
     */
    private static class OnScrollEvent extends Event<OnScrollEvent> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private int delta;

        private OnScrollEvent(int viewId, int delta) {
            super(viewId);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Integer(delta)}, this, changeQuickRedirect, false, "3e4ccfc637d0ac329b7cfcef983bff6c", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewId), new Integer(delta)}, this, changeQuickRedirect, false, "3e4ccfc637d0ac329b7cfcef983bff6c");
            } else {
                this.delta = delta;
            }
        }

        @Override
        public String getEventName() {
            return SCROLL_EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "94768dce46ee153a778c4de2629c23cb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "94768dce46ee153a778c4de2629c23cb");
            } else {
                WritableMap event = Arguments.createMap();
                // Example: delta 210 px on a screen with density 2 is sent as 105.0.
                event.putDouble("delta", PixelUtil.toDIPFromPixel(delta));
                rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
            }
        }
    }

    /**
     * onPullRefresh event with an empty payload, addressed to this list's view tag.
     */
    private static class OnPullRefreshEvent extends Event<OnPullRefreshEvent> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private OnPullRefreshEvent(int viewId) {
            super(viewId);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, "0065a021bcdd87fbc1495980c7844b5b", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, "0065a021bcdd87fbc1495980c7844b5b");
            }
        }

        @Override
        public String getEventName() {
            return PULL_REFRESH_EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "9f71bd255f7b935c3c57379dd77ab312", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "9f71bd255f7b935c3c57379dd77ab312");
            } else {
                WritableMap event = Arguments.createMap();
                rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
            }
        }
    }

    /**
     * onEndReached event with an empty payload, sent when the last row becomes the last visible
     * row.
     */
    private static class OnEndReachedEvent extends Event<OnEndReachedEvent> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private OnEndReachedEvent(int viewId) {
            super(viewId);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, "b8f6e0abf5a2bab94bed648d95e49410", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, "b8f6e0abf5a2bab94bed648d95e49410");
            }
        }

        @Override
        public String getEventName() {
            return END_REACHED_EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "ecfa14253ad0c16c22eaec4978c130c8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "ecfa14253ad0c16c22eaec4978c130c8");
            } else {
                WritableMap event = Arguments.createMap();
                rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
            }
        }
    }

    /**
     * onSelectIndex event carrying the index reported by an item view's selection callback under
     * the key "index".
     */
    private static class OnSelectIndexEvent extends Event<OnSelectIndexEvent> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private int index;

        private OnSelectIndexEvent(int viewId, int index) {
            super(viewId);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Integer(index)}, this, changeQuickRedirect, false, "66408d88d50242329891cb32d221ded6", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewId), new Integer(index)}, this, changeQuickRedirect, false, "66408d88d50242329891cb32d221ded6");
            } else {
                this.index = index;
            }
        }

        @Override
        public String getEventName() {
            return SELECT_INDEX_EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "e832e0c5c83e0ea78db6f59b3830544a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "e832e0c5c83e0ea78db6f59b3830544a");
            } else {
                WritableMap event = Arguments.createMap();
                event.putInt("index", index);
                rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
            }
        }
    }

    /**
     * Holder whose itemView is always an MRNListItemPlaceholderView, created in
     * onCreateViewHolder; the casts below depend on that.
     */
    private static class ListItemPlaceholderViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public ListItemPlaceholderViewHolder(MRNListItemPlaceholderView itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "c3f2c126f7fef757b74a027efe0598ca", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "c3f2c126f7fef757b74a027efe0598ca");
            }
        }

        /**
         * Returns the item view attached to this holder's placeholder; onBindViewHolder treats
         * null as "no content yet".
         */
        public MRNListItemView getListItemView() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2e88fbe11ba35b710cb0a23a75e048b", 4611686018427387904L)) {
                return (MRNListItemView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2e88fbe11ba35b710cb0a23a75e048b");
            } else {
                return ((MRNListItemPlaceholderView) itemView).getItemView();
            }
        }

        /**
         * Attaches pooled content to this holder's placeholder; onBindViewHolder calls it only
         * after removing that item view from the pool.
         */
        public void setListItemView(MRNListItemView listItemView) {
            if (PatchProxy.isSupport(new Object[]{listItemView}, this, changeQuickRedirect, false, "3cc77ad98e3ba99146e004b01c5f088a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{listItemView}, this, changeQuickRedirect, false, "3cc77ad98e3ba99146e004b01c5f088a");
            } else {
                ((MRNListItemPlaceholderView) itemView).setItemView(listItemView);
            }
        }
    }

    //从缓存的itemView中取出一个对应viewType的View，并从缓存中移除
    private MRNListItemView getRecycleItemView(int viewType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "2d2f3910bde3310a06f7913e6f961ab3", 4611686018427387904L)) {
            return (MRNListItemView) PatchProxy.accessDispatch(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "2d2f3910bde3310a06f7913e6f961ab3");
        } else {
            MRNListItemView recycleItemView = null;
            // Takes the first pooled item view of the requested type and removes it, so each item
            // view goes to at most one holder. Null is returned when none of that type remains.
            for (int i = 0; i < itemViewList.size(); i++) {
                MRNListItemView itemView = itemViewList.get(i);
                if (itemView.getViewType() == viewType) {
                    recycleItemView = itemView;
                    break;
                }
            }
            if (recycleItemView != null) {
                itemViewList.remove(recycleItemView);
            }
            return recycleItemView;
        }
    }

    /**
     * Height for a row type: the measured height of the type's registered item view, or
     * defaultItemHeight (80 dp in pixels) when none has been added for that type.
     */
    private int getItemDefaultHeight(int viewType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "ae5c82f51507aa1619ec089920dd776d", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "ae5c82f51507aa1619ec089920dd776d");
        } else {
            View defaultView = viewType2ViewMap.get(viewType);
            if (defaultView != null) {
                return defaultView.getMeasuredHeight();
            } else {
                return defaultItemHeight;
            }
        }
    }

    /**
     * Counts one placeholder creation for the type and restarts the DELAY ms timer for
     * reinforceRunable.
     */
    private void dispatchReinforceViewListEvent(int itemType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(itemType)}, this, changeQuickRedirect, false, "463297049e4b64ed2d6358077e150da0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(itemType)}, this, changeQuickRedirect, false, "463297049e4b64ed2d6358077e150da0");
        } else {
            int count = 0;
            if (viewType2CountReinforceMap.containsKey(itemType)) {
                count = viewType2CountReinforceMap.get(itemType);
            }
            // Example: three type 1 creations and one type 2 creation within 100 ms give a single
            // event with {1=3, 2=1}.
            viewType2CountReinforceMap.put(itemType, count + 1);

            //延迟派发事件，合并短时间内的多次累计
            removeCallbacks(reinforceRunable);
            postDelayed(reinforceRunable, DELAY);
        }
    }
}
