/*
 * Splits the items of one MockUrlInterceptor into ViewPager pages, each a vertical RecyclerView
 * grid of columnCount by rowCount cells, 4 by 2 unless changed. The pager asks getCount for the
 * number of pages, and instantiateItem builds a grid whose inner PageGridAdapter turns each cell's
 * local position into a global item index before calling the shared pluginAdapter. columnCount,
 * rowCount and pluginAdapter are read live by the pager and by every page, so they should be set
 * before pages are built.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PluginPagerAdapter extends PagerAdapter {
    /**
     * When PatchProxy.isSupport reports true for a guarded method, that method passes its
     * arguments to PatchProxy.accessDispatch and returns its result instead of running the rest of
     * its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source of the items on every page; while it is null every page count and item count is zero.
     */
    private MockUrlInterceptor pluginAdapter;

    private int columnCount;//列
    private int rowCount;//行
    public PluginPagerAdapter(){
        
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44c7b9d1fa705128f44524663d63ebbf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44c7b9d1fa705128f44524663d63ebbf");
            return;
        }
        columnCount = 4;
        rowCount = 2;
    }


    /**
     * Builds one page as a grid with columnCount spans that shows the slice of items for this
     * position, and adds it to the container. The returned RecyclerView is also the key object
     * that isViewFromObject compares.
     */
    public View createPageView(ViewGroup container, int position) {
        
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "2ba45f4de28afff482be60e8969ecc12", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "2ba45f4de28afff482be60e8969ecc12");
        }
        Context context = container.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        // 禁用过度滚动模式
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columnCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new PageGridAdapter(position));
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public int getCount() {
        
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c5a3cbb95fb4bad8944bd2e958854b4", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c5a3cbb95fb4bad8944bd2e958854b4");
        }
        // Page count is items divided by cells per page, rounded up: with the 4 by 2 default and
        // 19 items, 19 / 8 = 2 full pages plus 1 for the 3 left over gives 3, while 16 items give
        // exactly 2.
        int pageSize = (columnCount * rowCount);
        int dataSize = 0;
        if (pluginAdapter != null) {
            dataSize = pluginAdapter.getItemCount();
        }
        return dataSize / pageSize + (dataSize % pageSize > 0 ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the RecyclerView itself, so comparing identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "0c024b39deb1cabf504b712dcef3a09e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "0c024b39deb1cabf504b712dcef3a09e");
            return;
        }
        // Removes the grid that createPageView added.
        container.removeView((View) object);
    }

    /**
     * Zero or negative values are ignored, so the page size that getCount divides by never becomes
     * zero.
     */
    public PluginPagerAdapter setColumnCount(int columnCount) {
        if (columnCount > 0) {
            this.columnCount = columnCount;
        }
        return this;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Same guard as setColumnCount: zero or negative row counts are ignored.
     */
    public PluginPagerAdapter setRowCount(int rowCount) {
        if (rowCount > 0) {
            this.rowCount = rowCount;
        }
        return this;
    }

    public int getRowCount() {
        return rowCount;
    }

    public PluginPagerAdapter setPluginAdapter(MockUrlInterceptor pluginAdapter) {
        this.pluginAdapter = pluginAdapter;
        return this;
    }

    /**
     * Grid adapter for one page; pageIndex fixes which slice of pluginAdapter's items it shows,
     * and the positions it gets are local to that page.
     */
    private class PageGridAdapter extends RecyclerView.Adapter<MockUrlInterceptor.BaseViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int pageIndex;

        public PageGridAdapter(int pageIndex){

            if (PatchProxy.isSupport(new Object[]{PluginPagerAdapter.this, new Integer(pageIndex)}, this, changeQuickRedirect, false, "f99cd07003d1e52d547ab3134c82a647", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{PluginPagerAdapter.this, new Integer(pageIndex)}, this, changeQuickRedirect, false, "f99cd07003d1e52d547ab3134c82a647");
                return;
            }
            this.pageIndex = pageIndex;
        }

        /**
         * Creates the holder through pluginAdapter, then gives each cell an equal share of the
         * grid: a 1080 by 400 pixel parent with the 4 by 2 default gives 270 by 200 cells. Returns
         * null when no pluginAdapter is set.
         */
        public MockUrlInterceptor.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "14fc972ad2e7758397efac55c6552068", 6917529027641081856L)) {
                return (MockUrlInterceptor.BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "14fc972ad2e7758397efac55c6552068");
            }
            MockUrlInterceptor.BaseViewHolder holder = null;
            if (pluginAdapter != null) {
                holder = pluginAdapter.createViewHolder(parent, viewType);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() / columnCount, parent.getHeight() / rowCount));
            }
            return holder;
        }

        public void bindItemViewHolder(MockUrlInterceptor.BaseViewHolder holder, int position) {
            
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "71dbfa97219cc67750b917ecc4758036", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "71dbfa97219cc67750b917ecc4758036");
                return;
            }
            if (pluginAdapter != null) {
                // The holder's layout position replaces the passed position, and the page offset
                // is added to it: page 1, cell 3 of an 8-cell page binds item 1 * 8 + 3 = 11.
                position = holder.getLayoutPosition();
                pluginAdapter.bindViewHolder(holder, pageIndex * (rowCount * columnCount) + position);
            }
        }

        @Override
        public MockUrlInterceptor.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(MockUrlInterceptor.BaseViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "42af5812e9c1273e8980fa38b6d17d8b", 6917529027641081856L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "42af5812e9c1273e8980fa38b6d17d8b");
            }
            // Uses the global item index as the view type, so no two cells share a type and
            // createViewHolder receives that index as viewType.
            return pageIndex * (rowCount * columnCount) + position;
        }

        @Override
        public int getItemCount() {
            
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "066d2f39888ad0eadac20c4f36b8b25a", 6917529027641081856L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "066d2f39888ad0eadac20c4f36b8b25a");
            }
            int pageSize = (columnCount * rowCount);
            int dataSize = 0;
            if (pluginAdapter != null) {
                dataSize = pluginAdapter.getItemCount();
            }
            // Pages before the last are full; the page whose index reaches the number of full
            // pages gets the remainder. With 19 items and 8 per page, pages 0 and 1 show 8 and
            // page 2 shows 19 % 8 = 3.
            if (dataSize / pageSize <= pageIndex) {
                dataSize = dataSize % pageSize;
            } else {
                dataSize = pageSize;
            }
            return dataSize;
        }
    }
}
