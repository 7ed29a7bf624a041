/*
 * Feeds a GridViewModel's sections to a RecyclerView. buildItems flattens the sections into an
 * items array with one ItemInfo (group, child, view type) per adapter position. getItemCount
 * recomputes the length from the model through countItems, and that count also sets the array
 * size. In flow mode, onBindViewHolder renders headers, cells, footers and a trailing loading
 * slot, and sizes each one in dp with the layout model's spacing added. Circle-menu slots are
 * emptied, and other items are rendered at wrap-content size. When the list is laid out by a
 * PathLayoutManager, attached views fade in until animatedCount reaches the current child count.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.support.annotation.Keep;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoViewMap;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoGroupView;
import com.dianping.picassocommonmodules.views.gridview.pathlayoutmanager.PathLayoutManager;
import com.dianping.picassocommonmodules.views.gridview.pathlayoutmanager.keyframes.PosTan;
import com.dianping.picassocontroller.vc.ViewControllerHost;

import java.util.List;

public class PicassoGridViewAdapter extends RecyclerView.Adapter {
    private static final String TAG = PicassoGridViewAdapter.class.getSimpleName();

    /**
     * These values sit at the top of the 16-bit range, and getItemViewType returns them next to
     * the nameHash-based cell types.
     */
    private static final int ITEM_TYPE_CIRCLE_MENU = 65531;
    private static final int ITEM_TYPE_VIEW = 65532;
    private static final int ITEM_TYPE_FOOTER = 65533;
    private static final int ITEM_TYPE_HEADER = 65534;
    private static final int ITEM_TYPE_LOADING = 65535;

    private GridViewModel model;

    /**
     * When loadingModel is set, the last slot stays null: getItemCount counts that slot but
     * buildItems never fills it.
     */
    private ItemInfo[] items = new ItemInfo[0];

    private ViewControllerHost controller;

    private RecyclerView recyclerView;

    /**
     * animatedCount is only ever incremented, so once it reaches the RecyclerView's child count,
     * later attached views appear without a fade.
     */
    private int animatedCount;
    private List<PosTan> pathPoints;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The same container is refreshed in place on each bind, so its old children remain unless
         * a view wrapper replaces them.
         */
        private FrameLayout container;

        private ItemViewHolder(FrameLayout view) {
            super(view);
            container = view;

        }
    }

    /**
     * childIndex is -1 for a header and equals the section's cell count for a footer. Circle-menu
     * slots use 0.
     */
    public static class ItemInfo {
        public int groupIndex;
        public int childIndex;
        public int viewType;

        public ItemInfo(int groupIndex, int childIndex, int viewType) {
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
            this.viewType = viewType;
        }
    }

    public PicassoGridViewAdapter(ViewControllerHost controller, GridViewModel model) {
        this.controller = controller;
        this.model = model;

        // Building here lets getItem and binding work before any updateModel call.
        buildItems();
    }


    /**
     * Nothing happens until onAttachedToRecyclerView has stored the RecyclerView and its layout
     * manager is a PathLayoutManager. pathPoints is fetched once and then reused.
     */
    public void animateItem(ItemViewHolder holder) {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof PathLayoutManager) {
            if (pathPoints == null) {
                pathPoints = ((PathLayoutManager) recyclerView.getLayoutManager()).a();
            }

            // For example, with 5 children laid out and a positive width, the first 5 attached
            // views whose position is below pathPoints.size() fade from 0 to 1 over 500 ms.
            if (animatedCount < recyclerView.getChildCount() && holder.getAdapterPosition() < pathPoints.size() && recyclerView.getWidth() > 0) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(500);
                holder.itemView.startAnimation(alphaAnimation);

                animatedCount++;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        animateItem((ItemViewHolder) holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * items is reset first, so an empty model or one with no sections leaves zero entries. The
     * array is sized by getItemCount, which includes the loading slot.
     */
    private void buildItems() {
        items = new ItemInfo[0];

        int count = getItemCount();

        if (count <= 0 || model.items == null) {
            return;
        }

        items = new ItemInfo[count];

        int p = 0;
        for (int i = 0; i < model.items.length; i++) {
            GridSection section = model.items[i];

            // Flow example: a section with a header, 3 cells and a footer yields child indices -1,
            // 0, 1, 2, 3. Index 3 is at or above the cell count, so getItemModel treats it as the
            // footer.
            if (model.isFlow() && section.headerModel != null) {
                items[p++] = new ItemInfo(i, -1, ITEM_TYPE_HEADER);
            } else if (model.isCircleMenu()) {
                items[p++] = new ItemInfo(i, 0, ITEM_TYPE_CIRCLE_MENU);
            }

            for (int j = 0; section.cellModels != null && j < section.cellModels.length; j++) {
                // GridItemModel cells use their nameHash as the view type, so RecyclerView reuses
                // holders only among cells with the same hash. All other cells share
                // ITEM_TYPE_VIEW.
                ItemInfo item = new ItemInfo(i, j, section.cellModels[j] instanceof GridItemModel ? ((GridItemModel) section.cellModels[j]).nameHash : ITEM_TYPE_VIEW);
                items[p++] = item;
            }

            if (model.isFlow() && section.footerModel != null) {
                items[p++] = new ItemInfo(i, section.cellModels != null ? section.cellModels.length : 0, ITEM_TYPE_FOOTER);
            } else if (model.isCircleMenu()) {
                items[p++] = new ItemInfo(i, 0, ITEM_TYPE_CIRCLE_MENU);
            }
        }
    }

    /**
     * Out-of-range positions return null instead of throwing. The entry for the loading slot is
     * itself null.
     */
    public ItemInfo getItem(int position) {
        if (items == null || position < 0 || position >= items.length) {
            return null;
        }

        return items[position];
    }

    @UiThread
    public void updateModel(GridViewModel newModel, GridViewModel oldModel) {
        this.model = newModel;
        buildItems();
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int groupIndex, int childIndex);
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Keep
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout layout = new PicassoGroupView(parent.getContext());
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
        layout.setLayoutParams(layoutParams);

        return new ItemViewHolder(layout);
    }

    @Keep
    public int getItemViewType(int position) {
        int itemCount = getItemCount();

        // The loading check runs before items is read, because the last slot has no entry when
        // loadingModel is set. Positions past the count return 0.
        if (position == itemCount - 1 && model.loadingModel != null) {
            return ITEM_TYPE_LOADING;
        }

        if (position < itemCount) {
            return items[position].viewType;
        }

        return 0;
    }

    private PicassoGridView.OnLoadMoreListener getLoadMoreListener() {
        // The grid view is looked up through the controller by model.viewId. The method returns
        // null if no view is found or the view is not a PicassoGridView.
        View view = controller.findView(model.viewId);
        if (view instanceof PicassoGridView) {
            return ((PicassoGridView) view).getOnLoadMoreListener();
        }

        return null;
    }

    private void clearLoadMoreListener() {
        View view = controller.findView(model.viewId);
        if (view instanceof PicassoGridView) {
            ((PicassoGridView) view).setOnLoadMoreListener(null);
        }
    }

    @Override
    @Keep
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from onCreateViewHolder.
        onBindViewHolder((ItemViewHolder) holder, position);
    }

    @Keep
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (model.isFlow()) {
            PicassoModel itemModel = null;

            int itemCount = getItemCount();

            if (viewType == ITEM_TYPE_LOADING) {
                //load more
                itemModel = model.loadingModel;

                // Binding the loading slot fires onLoadMore once and then clears the listener.
                // Rebinding the slot requests nothing more until the grid view is given a new
                // listener.
                PicassoGridView.OnLoadMoreListener listener = getLoadMoreListener();
                if (listener != null) {
                    listener.onLoadMore();
                    clearLoadMoreListener();
                }

                // Loading, header and footer items span every column of the staggered grid.
                if (holder.container.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) holder.container.getLayoutParams()).setFullSpan(true);
                }
            } else if (viewType == ITEM_TYPE_HEADER || viewType == ITEM_TYPE_FOOTER) {
                if (holder.container.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) holder.container.getLayoutParams()).setFullSpan(true);
                }

                itemModel = getItemModel(position);
            } else if (position < items.length) {
                itemModel = getItemModel(position);
            }

            // bindItem runs before sizing and may copy the grid's width or height into the item's
            // view params.
            bindItem(holder, itemModel, position);

            // regular cell: size includes the grid spacing of its row
            if (viewType != ITEM_TYPE_HEADER && viewType != ITEM_TYPE_FOOTER && viewType != ITEM_TYPE_LOADING && holder.container.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.container.getLayoutParams();

                // rowIndex serves as the number of cells per row, so position / rowIndex is a row
                // number. Header positions are included in that count.
                int rowIndex = this.model.layoutModel.rowIndex;

                if (this.model.isVertical() && itemModel.height > 0) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    int lastRow = itemCount / rowIndex + (itemCount % rowIndex > 0 ? 1 : 0) - 1;
                    // The height is worked out in dp and then converted to pixels. Example:
                    // itemCount 10, rowIndex 3 gives lastRow 3. With height 100, startColumn 8,
                    // span.columnStart 12 and rowSpan 16, position 1 gets 120, position 4 gets 108
                    // and position 9 gets 116.
                    params.height = PicassoUtils.dip2px(PicassoEnvironment.globalContext, itemModel.height + (position / rowIndex == lastRow ? (this.model.layoutModel.span != null ? this.model.layoutModel.span.rowSpan : 0) : (position >= rowIndex ? this.model.layoutModel.startColumn : (this.model.layoutModel.span != null ? this.model.layoutModel.span.columnStart + this.model.layoutModel.startColumn : 0))));
                } else if (this.model.isHorizontal() && itemModel.width > 0) {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    int lastRow = itemCount / rowIndex + (itemCount % rowIndex > 0 ? 1 : 0) - 1;
                    // The horizontal case mirrors the vertical one: the last row adds
                    // span.columnSpan, rows after the first add startRow, and the first row adds
                    // span.rowStart plus startRow.
                    params.width = PicassoUtils.dip2px(PicassoEnvironment.globalContext, itemModel.width + (position / rowIndex == lastRow ? (this.model.layoutModel.span != null ? this.model.layoutModel.span.columnSpan : 0) : (position >= rowIndex ? this.model.layoutModel.startRow : (this.model.layoutModel.span != null ? this.model.layoutModel.span.rowStart + this.model.layoutModel.startRow : 0))));

                }

                // A regular cell occupies a single column, unlike the full-span items above.
                params.setFullSpan(false);

                if (listener != null) {
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The clicked entry is read with the position captured at bind
                                // time. The null check covers a listener that is cleared after
                                // binding.
                                listener.onItemClick(items[position].groupIndex, items[position].childIndex);
                            }
                        }
                    });
                }
            } else {
                // A header at position 0 gets span.columnStart (vertical) or span.rowStart
                // (horizontal) added. The item at the last position gets rowSpan or columnSpan,
                // and any other gets nothing. Example: a vertical last item of height 40 with
                // rowSpan 16 becomes dip2px(56).
                if ((viewType == ITEM_TYPE_HEADER || viewType == ITEM_TYPE_FOOTER || viewType == ITEM_TYPE_LOADING) && holder.container.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.container.getLayoutParams();

                    if (this.model.isVertical() && itemModel.height > 0) {
                        params.height = PicassoUtils.dip2px(PicassoEnvironment.globalContext, itemModel.height + (viewType == ITEM_TYPE_HEADER && position == 0 ? (this.model.layoutModel.span != null ? this.model.layoutModel.span.columnStart : 0) : (position == itemCount - 1 ? (this.model.layoutModel.span != null ? this.model.layoutModel.span.rowSpan : 0) : 0)));
                    } else if (this.model.isHorizontal() && itemModel.width > 0) {
                        params.width = PicassoUtils.dip2px(PicassoEnvironment.globalContext, itemModel.width + (viewType == ITEM_TYPE_HEADER && position == 0 ? (this.model.layoutModel.span != null ? this.model.layoutModel.span.rowStart : 0) : (position == itemCount - 1 ? (this.model.layoutModel.span != null ? this.model.layoutModel.span.columnSpan : 0) : 0)));
                    }
                }
            }
        } else if (viewType == ITEM_TYPE_CIRCLE_MENU) {
            // Circle-menu slots render nothing; the container is simply emptied.
            holder.container.removeAllViews();
        } else {
            final PicassoModel itemModel = getItemModel(position);

            // Outside flow mode, items size themselves to their content.
            if (holder.container.getLayoutParams() != null) {
                holder.container.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            if (listener != null) {
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(items[position].groupIndex, items[position].childIndex);
                        }
                    }
                });
            }

            // If no wrapper is registered for the model type, the container keeps its previous
            // content.
            BaseViewWrapper viewWrapper = PicassoViewMap.getViewWrapper(itemModel.type);
            if (viewWrapper != null) {
                viewWrapper.refreshView(holder.container, itemModel, controller.getHostView());
            }
        }
    }

    private void bindItem(ItemViewHolder holder, PicassoModel itemModel, int position) {
        // Only GroupModel instances are rendered. Anything else is logged and the container is
        // left untouched.
        if (itemModel == null || itemModel.isNull() || !(itemModel instanceof GroupModel)) {
            Log.e(TAG, "Render NullView in position:" + holder.getAdapterPosition());
            return;
        }
        // The branches are exclusive. A zero width in a vertical grid takes the grid's width, and
        // this write goes into the item model itself, so it persists across later binds.
        if (itemModel.getViewParams().width == 0 && model.isVertical()) {
            itemModel.getViewParams().width = model.getViewParams().width;
        } else if (itemModel.getViewParams().height == 0 && model.isHorizontal()) {
            itemModel.getViewParams().height = model.getViewParams().height;
        }

        // hostId is copied so the rendered item belongs to the same host as the grid.
        itemModel.hostId = model.hostId;

        BaseViewWrapper viewWrapper = PicassoViewMap.getViewWrapper(itemModel.type);
        if (viewWrapper != null) {
            viewWrapper.refreshView(holder.container, itemModel, controller.getHostView());
        }
    }

    @Keep
    @Override
    public int getItemCount() {
        // The count is recomputed from the model on every call rather than read from items.length.
        int count = countItems(model);

        return count;
    }

    private int countItems(GridViewModel model) {
        int count = 0;

        if (model.items != null) {
            for (GridSection section : model.items) {
                if (model.isFlow() && section.headerModel != null) {
                    count++;
                }

                if (section.cellModels != null) {
                    count += section.cellModels.length;
                }

                if (model.isFlow() && section.footerModel != null) {
                    count++;
                }
            }
        }

        // A loading model adds one trailing slot. Only when there is no loading model does
        // circle-menu mode add two. Headers and footers are counted only in flow mode.
        if (model.loadingModel != null) {
            count += 1;
        } else if (model.isCircleMenu()) {
            count += 2;
        }

        return count;
    }

    private PicassoModel getItemModel(int position) {
        // This expects a filled entry. A negative childIndex selects the header, an index within
        // the cell range selects a cell, and any other value selects the footer.
        ItemInfo item = items[position];

        if (item.childIndex < 0) {
            //header
            return model.items[item.groupIndex].headerModel;
        } else if (model.items[item.groupIndex].cellModels != null && item.childIndex < model.items[item.groupIndex].cellModels.length) {
            //child
            return model.items[item.groupIndex].cellModels[item.childIndex];
        } else {
            //footer
            return model.items[item.groupIndex].footerModel;
        }
    }

    public void refreshAll() {
        // This rebinds the current positions without rebuilding items, so a change in section
        // structure needs updateModel instead.
        notifyItemRangeChanged(0, getItemCount());
    }
}
