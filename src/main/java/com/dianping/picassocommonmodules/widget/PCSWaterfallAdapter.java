/*
 * Feeds a staggered-grid RecyclerView from a WaterfallModel whose item models are loaded lazily
 * from the JS side, and exposes sections for fast scrolling. Adapter positions are an optional top
 * spacer (when scale > 0), then itemCount items, then a bottom view drawn from headerModel that
 * also fires the waterfall view's load-more listener. Item models are read from the cache held by
 * the PicassoWaterfallView found through model.viewId. A miss calls the JS method getItems for a
 * window of model.padding items, blocking until the JS thread answers, and stores the batch back
 * in that cache. updateModel swaps in a new model, reseeds the cache with its children and sends
 * change notifications sized from the old and new counts.
 */
package com.dianping.picassocommonmodules.widget;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;

import com.dianping.jscore.SimpleSettableFuture;
import com.dianping.jscore.Value;
import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoViewMap;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.model.PicassoValue;
import com.dianping.picasso.view.PicassoGroupView;
import com.dianping.picassocommonmodules.views.PicassoWaterfallView;
import com.dianping.picassocontroller.jse.JSExecutor;
import com.dianping.picassocontroller.vc.ViewControllerHost;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Section titles come from non-empty entries of model.names, while position math uses
 * model.indexes, where section i occupies indexes[i] + 1 positions and the first of them maps to
 * row -1.
 */
public class PCSWaterfallAdapter extends RecyclerView.Adapter<PCSWaterfallAdapter.WaterfallViewHolder>
        implements SectionIndexer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PCSWaterfallAdapter";

    public static class WaterfallViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root view of the holder; binding refreshes Picasso content into it and resizes it
         * through its staggered-grid layout params.
         */
        private FrameLayout layout;

        private WaterfallViewHolder(FrameLayout view) {
            super(view);
            layout = view;
        }
    }

    private WaterfallModel model;
    private ViewControllerHost viewController;
    /**
     * Maps a title's index in sectionTitles to its index in model.names; rebuildSections rebuilds
     * both together so they stay aligned.
     */
    private SparseIntArray sectionStarts = new SparseIntArray();
    private ArrayList<String> sectionTitles = new ArrayList<>();

    public PCSWaterfallAdapter(ViewControllerHost viewController, WaterfallModel model) {
        this.viewController = viewController;
        this.model = model;
        cacheItems(model.children, 0);
        rebuildSections();
    }

    @Override
    @Keep
    public String[] getSections() {
        return sectionTitles.toArray(new String[sectionTitles.size()]);
    }

    @Override
    @Keep
    public int getPositionForSection(int sectionIndex) {
        // Row -1 selects a section's first position; with indexes {3, 2}, a title at names index 1
        // gives 0 + (3 + 1) = 4. An unknown title index reads as section 0.
        return mapSectionToPosition(new int[] {-1, sectionStarts.get(sectionIndex)});
    }

    @Override
    @Keep
    public int getSectionForPosition(int itemIndex) {
        // Returns the section's index within model.indexes, not within sectionTitles.
        return mapPositionToSection(itemIndex)[1];
    }

    /**
     * Empty names are skipped, so names {"A", "", "B"} give titles A and B with sectionStarts 0→0
     * and 1→2.
     */
    private void rebuildSections() {
        sectionTitles.clear();
        sectionStarts.clear();
        if (model.names != null) {
            for (int i = 0; i < model.names.length; i++) {
                String name = model.names[i];
                if (!TextUtils.isEmpty(name)) {
                    sectionTitles.add(name);
                    sectionStarts.append(sectionTitles.size() - 1, i);
                }
            }
        }
    }

    @UiThread
    public void updateModel(WaterfallModel newModel, WaterfallModel oldModel) {
        model = newModel;
        rebuildSections();
        cacheItems(newModel.children, 0);
        int oldCount = countItems(oldModel);
        int newCount = countItems(newModel);
        int change = findChangeIndex(oldModel, newModel);
        // Equal counts: change 0 refreshes everything, otherwise positions from change to the end
        // are marked changed.
        if (oldCount == newCount) {
            if (change <= 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeChanged(change, oldCount - change);
            }
        } else if (newCount > oldCount) {
            notifyItemRangeChanged(change, oldCount - change);
            notifyItemRangeInserted(oldCount, newCount - oldCount);
        } else {
            notifyItemRangeChanged(change, newCount - change);
            notifyItemRangeRemoved(newCount, oldCount - newCount);
        }
    }

    @Override
    @Keep
    public WaterfallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout layout = new PicassoGroupView(parent.getContext());
        // Starts at 0×0; onBindViewHolder sets span and size for each view type.
        layout.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(new ViewGroup.MarginLayoutParams(0, 0)));
        return new WaterfallViewHolder(layout);
    }

    // 65533: top view, 65535: bottom view, 65534: hidden item
    @Override
    @Keep
    public int getItemViewType(int position) {
        // The spacer exists only when scale > 0 and shifts every later position down by one, so
        // the rest works on item indexes.
        if (model.scale > 0 && position == 0)
            return 65533;
        if (model.scale > 0)
            position -= 1;

        // The slot right after the last item is the bottom view, even when headerModel is null and
        // getItemCount does not count it.
        if (position == model.itemCount)
            return 65535;

        if (position < model.itemCount) {
            // May trigger a blocking JS fetch when the item isn't cached yet.
            PicassoModel model = getItemModel(position);
            if (model instanceof WaterfallItemModel) {
                // Using nameHash as the type lets RecyclerView recycle holders only among items
                // sharing a name.
                return ((WaterfallItemModel) model).nameHash;
            }
            if (model == null || model.isNull()) {
                return 65534;
            }
        }

        // Other non-null models and positions past the bottom view use the default type 0.
        return 0;
    }

    /**
     * Both listener helpers resolve the view on each call and do nothing unless model.viewId
     * resolves to a PicassoWaterfallView.
     */
    private PicassoWaterfallView.OnLoadMoreListener findLoadMoreListener() {
        View view = viewController.getViewById(model.viewId);
        if (view instanceof PicassoWaterfallView)
            return ((PicassoWaterfallView) view).getOnLoadMoreListener();
        return null;
    }

    private void clearLoadMoreListener() {
        View view = viewController.getViewById(model.viewId);
        if (view instanceof PicassoWaterfallView)
            ((PicassoWaterfallView) view).setOnLoadMoreListener(null);
    }

    public boolean isHeaderItem(PicassoModel item) {
        if (model.children == null || model.children.length == 0)
            return false;
        // Compares by identity; the constructor and updateModel cache children from index 0, so
        // item 0 matches until a fetch replaces that cache entry.
        return model.children[0] == item;
    }

    @Override
    @Keep
    public void onBindViewHolder(WaterfallViewHolder holder, int position) {
        // The type is computed from the raw adapter position; only afterwards is position shifted
        // past the spacer.
        int type = getItemViewType(position);
        if (model.scale > 0)
            position -= 1;
        PicassoModel item;
        // Spacer: full span, full width and scale dp tall; it returns early since there is no
        // content to render.
        if (type == 65533) {
            View view = holder.layout;
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                params.setFullSpan(true);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = PicassoUtils.dip2px(PicassoEnvironment.globalContext, model.scale);
                view.setLayoutParams(params);
            }
            return;
        } else if (type == 65535) {
            item = model.headerModel;
            // The listener is cleared right after firing, so later binds of the bottom view don't
            // load more until a new listener is set.
            PicassoWaterfallView.OnLoadMoreListener listener = findLoadMoreListener();
            if (listener != null) {
                listener.onLoadMore();
                clearLoadMoreListener();
            }
            if (holder.layout.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.layout.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
        } else if (type == 65534) {
            // Old content is removed and the slot spans all columns; renderItem then only logs,
            // since item is null.
            item = null;
            holder.layout.removeAllViews();
            if (holder.layout.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.layout.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
        } else if (position < model.itemCount) {
            item = getItemModel(position);
            if (holder.layout.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.layout.getLayoutParams();
                // Only the first child spans all columns; the flag is set both ways because
                // holders are recycled.
                if (PCSWaterfallAdapter.this.isHeaderItem(item)) {
                    layoutParams.setFullSpan(true);
                } else {
                    layoutParams.setFullSpan(false);
                }
            }
        } else {
            item = null;
        }

        renderItem(holder, item, position);
        //调整大小
        View view = holder.layout;
        // Non-first items add model.span to their dp height, e.g. height 100 and span 10 gives 110
        // dp; the first child gets exactly its height.
        if (type != 65535 && type != 65534  && item != null && !item.isNull() && item instanceof GroupModel && item.height > 0 && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (PCSWaterfallAdapter.this.isHeaderItem(item)) {
                params.height = PicassoUtils.dip2px(PicassoEnvironment.globalContext, item.height);
            } else {
                params.height = PicassoUtils.dip2px(PicassoEnvironment.globalContext, item.height + model.span);
            }
            view.setLayoutParams(params);
        }

        // A first child with height 0 is given a height of 1 pixel instead of keeping a recycled
        // size.
        if (type != 65535 && type != 65534  && item != null && !item.isNull() && item instanceof GroupModel && PCSWaterfallAdapter.this.isHeaderItem(item) && item.height == 0 && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = 1;
            view.setLayoutParams(params);
        }
    }

    private void renderItem(WaterfallViewHolder holder, PicassoModel item, int itemIndex) {
        // Only GroupModels are drawn; a width of 0 is replaced with the waterfall's own width, and
        // hostId is set to the waterfall's.
        if (item != null && !item.isNull() && item instanceof GroupModel) {
            if (item.getViewParams().width == 0)
                item.getViewParams().width = this.model.getViewParams().width;
            item.hostId = model.hostId;

            // An unknown type yields no wrapper and leaves the holder's previous content in place.
            BaseViewWrapper viewWrapper = PicassoViewMap.getViewWrapper(item.type);
            if (viewWrapper != null) {
                viewWrapper.refreshView(holder.layout, item, viewController.getRenderContext());
            }
        } else {
            Log.e(TAG, "Render NullView in position:" + holder.getAdapterPosition());
        }
    }

    @Override
    @Keep
    public int getItemCount() {
        // Counts the spacer and the bottom view on top of itemCount; the bottom view counts only
        // when headerModel is set.
        int len = model.itemCount + (model.scale > 0 ? 1 : 0);
        if (model.headerModel != null)
            len += 1;
        return len;
    }

    /**
     * Same formula as getItemCount but for any model, so updateModel can size old and new models.
     */
    private int countItems(WaterfallModel model) {
        int len = model.itemCount + (model.scale > 0 ? 1 : 0);
        if (model.headerModel != null)
            len += 1;
        return len;
    }

    /**
     * Returns {row, section}. With indexes {3, 2}: position 0 gives {-1, 0}, position 1 gives {0,
     * 0}, and position 4 passes end 4, reaches end 7 and gives {4 + 2 - 7, 1} = {-1, 1}. Without
     * indexes the position is the row in section 0.
     */
    public int[] mapPositionToSection(int position) {
        if (model.indexes == null || model.indexes.length == 0)
            return new int[]{position, 0};
        int i = 0;
        int end = model.indexes[i] + 1;
        for (; position >= end; end += model.indexes[i] + 1) {
            i++;
        }
        return new int[]{position + model.indexes[i] - end, i};
    }

    /**
     * Inverse of mapPositionToSection: row + 1 plus indexes[i] + 1 for each earlier section, so
     * {0, 1} with indexes {3, 2} gives 1 + 4 = 5.
     */
    private int mapSectionToPosition(int[] section) {
        if (model.indexes == null || model.indexes.length == 0)
            return section[0] + 1;
        int start = section[0] + 1;
        for (int i = 0; i < section[1]; i++) {
            start += model.indexes[i] + 1;
        }
        return start;
    }

    /**
     * On a miss or refresh, fetches count items from itemIndex, unless itemIndex + 1 is already
     * cached, as when scrolling backward; then the window ends at itemIndex. Example: itemIndex
     * 10, count 5 and item 11 cached give start 6 and interval 4, so items 6–10 are fetched and
     * items[4] is returned.
     */
    private PicassoModel getOrFetchModel(int itemIndex, int count, boolean refresh) {
        PicassoModel item = getItemCache().get(itemIndex);
        if (refresh || item == null) {
            int start = itemIndex;
            int interval = 0;
            if (getItemCache().get(itemIndex + 1) != null) {
                start = Math.max(0, itemIndex - count + 1);
                interval = itemIndex - start + 1 - 1;
            }
            int[] section = mapPositionToSection(start);
            PicassoModel[] items = fetchItems(section[0], section[1], count);
            // A short or empty batch leaves item as the cached value, which is null on a miss.
            if (items != null && items.length > interval) {
                item = items[interval];
            }
            cacheItems(items, start);
        }
        return item;
    }

    private PicassoModel getItemModel(int itemIndex) {
        return getOrFetchModel(itemIndex, model.padding, false);
    }

    /**
     * When posted to the JS thread, run sets future in finally, so a waiting caller gets null
     * instead of waiting out the timeout if loadItems throws.
     */
    private class FetchItemsTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String methodName;
        public JSONObject params;
        public SimpleSettableFuture<PicassoModel[]> future;

        public FetchItemsTask(String methodName, JSONObject params) {
            this.methodName = methodName;
            this.params = params;
        }

        @Override
        public void run() {
            PicassoModel[] items = null;
            try {
                items = loadItems();
            } finally {
                if (future != null) {
                    future.set(items);
                    future = null;
                }
            }
        }

        /**
         * Each decoded item is measured with getSizeToFit; if that marks a relayout, the size
         * cache is flushed and the whole call repeated. A decoding failure or null result becomes
         * an empty array.
         */
        public PicassoModel[] loadItems() {
            PicassoModel[] items = null;
            try {
                Value value = viewController.callMethod(model.viewId, methodName, params);
                items = new PicassoValue(value).array(PicassoModel.PICASSO_DECODER);
                for (PicassoModel item : items) {
                    viewController.getSizeToFit(item);
                }
                if (viewController.needReLayout()) {
                    viewController.flushSizeToFitCache();
                    items = loadItems();
                }
            } catch (ArchiveException e) {
                e.printStackTrace();
            } finally {
                if (items == null) {
                    items = new PicassoModel[0];
                }
            }
            return items;
        }
    }

    /**
     * The start is a row within a section, so it is -1 for a section's first position.
     */
    private PicassoModel[] fetchItems(int start, int section, int length) {
        JSONObject params = new JSONBuilder()
                .put("start", start)
                .put("length", length)
                .put("section", section)
                .toJSONObject();
        FetchItemsTask task = new FetchItemsTask("getItems", params);
        PicassoModel[] items = null;
        JSExecutor jse = JSExecutor.of(viewController.getJsContext());
        // Off the JS thread the caller blocks on the future with a 1000 timeout, leaving items
        // null on timeout or error. On the JS thread the task runs inline, because posting to that
        // thread and waiting would block the only thread able to run it.
        if (!jse.isOnJsThread()) {
            SimpleSettableFuture<PicassoModel[]> future = task.future = new SimpleSettableFuture<>();
            viewController.postOnJsThread(task);
            try {
                items = future.get(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            task.future = null;
            items = task.loadItems();
        }
        return items;
    }

    /**
     * Overwrites entries from itemStart onward; null or empty batches change nothing.
     */
    private void cacheItems(PicassoModel[] items, int itemStart) {
        if (items == null || items.length == 0) return;

        for (int i = 0; i < items.length; i++) {
            getItemCache().put(itemStart + i, items[i]);
        }
    }

    @NonNull
    private SparseArray<PicassoModel> getItemCache() {
        // The cache lives on the waterfall view, so it survives model updates. If the view isn't
        // found, a new empty array is returned each time and anything put into it is lost, so
        // every lookup misses.
        View view = viewController.getViewById(model.viewId);
        if (view != null && view instanceof PicassoWaterfallView) {
            return ((PicassoWaterfallView) view).getCachedItems();
        }
        return new SparseArray<>();
    }

    public void refreshAll() {
        // Marks the first itemCount positions changed without inserting or removing any.
        notifyItemRangeChanged(0, model.itemCount);
    }

    /**
     * Returns the first differing child index, or the shorter length when none differ. It returns
     * 0 if either model or its children is null, or only one has a headerModel. Child 0 counts as
     * unchanged when both have zero width and height or share a non-negative key; later children
     * are compared by viewId.
     */
    private int findChangeIndex(WaterfallModel oldModel, WaterfallModel newModel) {
        if (oldModel == null || newModel == null || oldModel.children == null || newModel.children == null)
            return 0;
        if (oldModel.headerModel != null && newModel.headerModel == null)
            return 0;
        if (oldModel.headerModel == null && newModel.headerModel != null)
            return 0;
        int min = Math.min(oldModel.children.length, newModel.children.length);
        for (int i = 0; i < min; i++) {
            if (i == 0) {
                if (oldModel.children[0].width == 0 && oldModel.children[0].height == 0 && newModel.children[0].width == 0 && newModel.children[0].height == 0) {
                    continue;
                }
                if (oldModel.children[i].key >= 0 && oldModel.children[i].key == newModel.children[i].key) {
                    continue;
                }
                return 0;
            }
            if (!oldModel.children[i].viewId.equals(newModel.children[i].viewId)) {
                return i;
            }
        }
        return min;
    }
}
