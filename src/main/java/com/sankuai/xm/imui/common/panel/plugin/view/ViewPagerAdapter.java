/*
 * Splits a data source's options into pages of columns times rows cells, 4 by 2 by default, and
 * shows each page in a ViewPager as its own RecyclerView grid. getCount and each page's item count
 * use the same page size. The inner grid adapter turns a page-local position into a global option
 * index, pageIndex times page size plus position, and passes that index both as the view type and
 * as the bind index. Pages are added in instantiateItem and removed in destroyItem, and the page
 * view is itself the key that ViewPager tracks.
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

public class ViewPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * When this is null, getCount returns 0 pages and grids create no holders.
     */
    public OptionDataSource dataSource;
    /**
     * columns times rows is used as a divisor in both counts, so both fields must be positive.
     */
    public int columns;
    public int rows;

    public ViewPagerAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "44c7b9d1fa705128f44524663d63ebbf", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "44c7b9d1fa705128f44524663d63ebbf", new Class[0], Void.TYPE);
        } else {
            this.columns = 4;
            this.rows = 2;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key, so identity is the whole test.
        return view == obj;
    }

    public static OptionDataSource getDataSource(ViewPagerAdapter viewPagerAdapter) {
        return viewPagerAdapter.dataSource;
    }

    public static int getColumns(ViewPagerAdapter viewPagerAdapter) {
        return viewPagerAdapter.columns;
    }

    public static int getRows(ViewPagerAdapter viewPagerAdapter) {
        return viewPagerAdapter.rows;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2c5a3cbb95fb4bad8944bd2e958854b4", 6917529027641081856L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2c5a3cbb95fb4bad8944bd2e958854b4", new Class[0], Integer.TYPE)).intValue();
        }
        // For example, with 8 cells per page and 19 options: 19 / 8 = 2 with remainder 3, so the
        // count is 3 pages. Zero options gives 0 pages.
        int i = this.columns * this.rows;
        int total = this.dataSource != null ? this.dataSource.getOptionCount() : 0;
        int pages = total / i;
        if (total % i > 0) {
            pages++;
        }
        return pages;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, Integer.valueOf(i)}, this, patchRedirect, false, "2ba45f4de28afff482be60e8969ecc12", 6917529027641081856L, new Class[]{ViewGroup.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{viewGroup, Integer.valueOf(i)}, this, patchRedirect, false, "2ba45f4de28afff482be60e8969ecc12", new Class[]{ViewGroup.class, Integer.TYPE}, View.class);
        }
        Context context = viewGroup.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        // 2 is OVER_SCROLL_NEVER. The grid uses columns as its span count, and 1 makes it
        // vertical, so cells fill row by row.
        recyclerView.setOverScrollMode(2);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, this.columns, 1, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new GridPageAdapter(i));
        // The page must be added to the container here, because destroyItem later removes the same
        // view.
        viewGroup.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, Integer.valueOf(i), obj}, this, patchRedirect, false, "0c024b39deb1cabf504b712dcef3a09e", 6917529027641081856L, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup, Integer.valueOf(i), obj}, this, patchRedirect, false, "0c024b39deb1cabf504b712dcef3a09e", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        viewGroup.removeView((View) obj);
    }

    private final class GridPageAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Which page this grid shows. It is the base for the global option offset.
         */
        public int pageIndex;

        public GridPageAdapter(int i) {
            if (PatchProxy.isSupport(new Object[]{ViewPagerAdapter.this, Integer.valueOf(i)}, this, patchRedirect, false, "f99cd07003d1e52d547ab3134c82a647", 6917529027641081856L, new Class[]{ViewPagerAdapter.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{ViewPagerAdapter.this, Integer.valueOf(i)}, this, patchRedirect, false, "f99cd07003d1e52d547ab3134c82a647", new Class[]{ViewPagerAdapter.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            this.pageIndex = i;
        }

        // The view type carries the item's index across all pages.
        @Override
        public final int getItemViewType(int i) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, "42af5812e9c1273e8980fa38b6d17d8b", 6917529027641081856L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, "42af5812e9c1273e8980fa38b6d17d8b", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
            }
            // For example, on page index 1 with 8 cells per page, position 3 gives view type 11.
            // Every option therefore has its own view type, and holders are never shared between
            // options.
            return (this.pageIndex * (ViewPagerAdapter.getRows(ViewPagerAdapter.this) * ViewPagerAdapter.getColumns(ViewPagerAdapter.this))) + i;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, Integer.valueOf(i)}, this, patchRedirect, false, "14fc972ad2e7758397efac55c6552068", 6917529027641081856L, new Class[]{ViewGroup.class, Integer.TYPE}, OptionDataSource.OptionHolder.class)) {
                return (OptionDataSource.OptionHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, Integer.valueOf(i)}, this, patchRedirect, false, "14fc972ad2e7758397efac55c6552068", new Class[]{ViewGroup.class, Integer.TYPE}, OptionDataSource.OptionHolder.class);
            }
            if (ViewPagerAdapter.getDataSource(ViewPagerAdapter.this) != null) {
                OptionDataSource.OptionHolder holder = ViewPagerAdapter.getDataSource(ViewPagerAdapter.this).createHolder(viewGroup, i);
                // Each cell gets an equal share of the grid's current size. For example, 1080 by
                // 400 pixels with 4 columns and 2 rows gives 270 by 200 cells.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(viewGroup.getWidth() / ViewPagerAdapter.getColumns(ViewPagerAdapter.this), viewGroup.getHeight() / ViewPagerAdapter.getRows(ViewPagerAdapter.this)));
                return holder;
            }
            return null;
        }

        @Override
        public final int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "066d2f39888ad0eadac20c4f36b8b25a", 6917529027641081856L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "066d2f39888ad0eadac20c4f36b8b25a", new Class[0], Integer.TYPE)).intValue();
            }
            int pageSize = ViewPagerAdapter.getColumns(ViewPagerAdapter.this) * ViewPagerAdapter.getRows(ViewPagerAdapter.this);
            int total = ViewPagerAdapter.getDataSource(ViewPagerAdapter.this) != null ? ViewPagerAdapter.getDataSource(ViewPagerAdapter.this).getOptionCount() : 0;
            // For example, with 19 options and 8 per page, pages 0 and 1 have 19 / 8 = 2 greater
            // than their index and get 8 items. Page 2 gets 19 % 8 = 3.
            if (total / pageSize <= this.pageIndex) {
                return total % pageSize;
            }
            return pageSize;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            OptionDataSource.OptionHolder optionHolder = (OptionDataSource.OptionHolder) holder;
            if (PatchProxy.isSupport(new Object[]{optionHolder, Integer.valueOf(i)}, this, patchRedirect, false, "71dbfa97219cc67750b917ecc4758036", 6917529027641081856L, new Class[]{OptionDataSource.OptionHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{optionHolder, Integer.valueOf(i)}, this, patchRedirect, false, "71dbfa97219cc67750b917ecc4758036", new Class[]{OptionDataSource.OptionHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (ViewPagerAdapter.getDataSource(ViewPagerAdapter.this) != null) {
                // Adds the same page offset used for the view type, so createHolder and bindHolder
                // receive the same global index.
                ViewPagerAdapter.getDataSource(ViewPagerAdapter.this).bindHolder(optionHolder, optionHolder.getLayoutPosition() + (this.pageIndex * (ViewPagerAdapter.getRows(ViewPagerAdapter.this) * ViewPagerAdapter.getColumns(ViewPagerAdapter.this))));
            }
        }
    }
}
