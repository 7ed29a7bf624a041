/*
 * Builds a bottom-gravity vertical panel that holds a ViewPager of option grids, a page indicator
 * and an optional horizontal tab strip, all found in an inflated layout. Subclasses supply the tab
 * adapter and one page adapter per tab through two factory methods, and the constructor calls both
 * exactly once. Without tabs, a single page adapter is built. Tapping a tab moves the ViewPager to
 * that tab's page adapter, records the tab as selected, rebinds the old and new tab rows and
 * decides again whether the indicator is shown. The first tab taps itself through a posted
 * runnable, so a tab selection exists only after that message runs.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.TimeFormatter;
import com.sankuai.xm.imui.common.view.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public abstract class OptionView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds one page adapter per tab, at the index the factory was called with. The list is filled
     * only in the constructor, and getPagerAdapters hands out this same list to the tab click
     * listener.
     */
    private List<ViewPagerAdapter> pagerAdapters;
    protected PageIndicator indicator;
    protected RecyclerView tabBar;
    protected ViewPager viewPager;
    private TabBarAdapter tabBarAdapter;

    public OptionView(Context context) {
        this(context, null);
        // This check runs only after the chained constructor has already built the whole view, so
        // a PatchProxy redirect here runs in addition to that work and does not replace it.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "2dea7b89dac333a5ce959018fdfaa73e", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "2dea7b89dac333a5ce959018fdfaa73e", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public OptionView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "a6d37eef7934cd6ef4b643567d4241e6", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "a6d37eef7934cd6ef4b643567d4241e6", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public OptionView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // When PatchProxy reports a redirect for this constructor, the dispatched body runs
        // instead, and every field set below stays unset, including pagerAdapters.
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, Integer.valueOf(i)}, this, patchRedirect, false, "f93103d621554b72771d86d99329f06b", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, Integer.valueOf(i)}, this, patchRedirect, false, "f93103d621554b72771d86d99329f06b", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The list must exist before the factory loop below adds to it.
        this.pagerAdapters = new ArrayList();
        // 80 is Gravity.BOTTOM and 1 is LinearLayout.VERTICAL, so children stack vertically and
        // are packed against the bottom edge.
        setGravity(80);
        setOrientation(1);
        // The layout is attached to this view, and the three findViewById lookups that follow
        // depend on the ids it contains.
        inflate(context, R.layout.xm_sdk_send_panel_option_view, this);
        this.viewPager = (ViewPager) findViewById(R.id.option_view_pager);
        this.indicator = (PageIndicator) findViewById(R.id.option_view_indicator);
        this.tabBar = (RecyclerView) findViewById(R.id.option_view_tab);
        // Defaults to one page, so a panel without tabs, or with an empty tab adapter, still gets
        // a single page adapter at index 0.
        int pageCount = 1;
        // createTabSource runs inside the superclass constructor, before the subclass's own field
        // initializers, so an implementation must not rely on them. Returning null hides the tab
        // strip (8 is GONE).
        TabBarAdapter adapter = createTabSource();
        if (adapter != null) {
            this.tabBarAdapter = adapter;
            this.tabBar.setVisibility(0);
            this.tabBar.setHasFixedSize(true);
            // 0 is the horizontal orientation, so tabs lay out in a single row.
            this.tabBar.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
            this.tabBar.setAdapter(this.tabBarAdapter);
            // For example, a tab adapter with 3 items yields 3 page adapters, created with indexes
            // 0, 1 and 2. An adapter with 0 items keeps the default of one page.
            if (this.tabBarAdapter.getItemCount() > 0) {
                pageCount = this.tabBarAdapter.getItemCount();
            }
        } else {
            this.tabBar.setVisibility(8);
        }
        for (int index = 0; index < pageCount; index++) {
            this.pagerAdapters.add(createPageAdapter(index));
        }
        if (!CollectionUtils.isEmpty(this.pagerAdapters)) {
            this.viewPager.setVisibility(0);
            // Adds a 16dp gap between adjacent pages.
            this.viewPager.setPageMargin(TimeFormatter.dp2px(context, 16.0f));
            // The first page adapter is shown at once, so the pager has content before the first
            // tab's posted auto-click swaps in the same adapter.
            this.viewPager.setAdapter(this.pagerAdapters.get(0));
        } else {
            this.viewPager.setVisibility(8);
        }
        // With a tab strip, selectedPosition is still -1 at this point, so
        // getCurrentViewPagerAdapter returns null, isSinglePage returns false and the indicator
        // starts visible until the first tab click recomputes it. Without tabs, the first page
        // adapter decides. The tab bar's default item animator is a SimpleItemAnimator, and the
        // cast that turns off its change animations relies on that.
        this.indicator.setViewPager(this.viewPager);
        ((View) this.indicator).setVisibility(isSinglePage() ? 8 : 0);
        ((SimpleItemAnimator) this.tabBar.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Returns the live adapter list, not a copy. The tab click listener indexes into it.
     */
    public static List getPagerAdapters(OptionView optionView) {
        return optionView.pagerAdapters;
    }

    public TabBarAdapter getTabBarAdapter() {
        return this.tabBarAdapter;
    }

    /**
     * Called once from the constructor. A null result means no tab strip is shown and only one
     * page adapter is created.
     */
    public abstract TabBarAdapter createTabSource();

    /**
     * Called once per tab with indexes 0 to n-1, or once with 0 when there is no tab adapter or it
     * has no items.
     */
    public abstract ViewPagerAdapter createPageAdapter(int i);

    /**
     * With tabs, the selected tab index picks the page adapter. Without tabs, the first page
     * adapter is used, or null if the list is empty.
     */
    public ViewPagerAdapter getCurrentViewPagerAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "20a65417fddbc0c8112399665c92492a", 6917529027641081856L, new Class[0], ViewPagerAdapter.class)) {
            return (ViewPagerAdapter) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "20a65417fddbc0c8112399665c92492a", new Class[0], ViewPagerAdapter.class);
        } else if (getTabBarAdapter() != null) {
            int i = getTabBarAdapter().selectedPosition;
            // This is true for -1 before any tab has been tapped, so the method returns null until
            // the first selection.
            if (i < 0 || i >= this.pagerAdapters.size()) {
                return null;
            }
            return this.pagerAdapters.get(i);
        } else if (this.pagerAdapters.size() > 0) {
            return this.pagerAdapters.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns true only when a current page adapter exists and it reports 0 or 1 pages. If there
     * is no current adapter, the result is false, so the indicator stays shown.
     */
    public final boolean isSinglePage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5cb675e1280b8e5ee1974cddea8e8340", 6917529027641081856L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5cb675e1280b8e5ee1974cddea8e8340", new Class[0], Boolean.TYPE)).booleanValue();
        }
        ViewPagerAdapter currentViewPagerAdapter = getCurrentViewPagerAdapter();
        return currentViewPagerAdapter != null && currentViewPagerAdapter.getCount() < 2;
    }

    /**
     * An inner class, because its click listener reaches the outer view's viewPager, pagerAdapters
     * and indicator.
     */
    public class TabBarAdapter extends OptionItemAdapter {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Holds the layout position of the highlighted tab, or -1 when none is highlighted. Only
         * the click listener changes it, and getCurrentViewPagerAdapter reads it.
         */
        public int selectedPosition;

        public TabBarAdapter() {
            if (PatchProxy.isSupport(new Object[]{OptionView.this}, this, patchRedirect, false, "c2c07679e70dc86ad92d5075856add94", 6917529027641081856L, new Class[]{OptionView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{OptionView.this}, this, patchRedirect, false, "c2c07679e70dc86ad92d5075856add94", new Class[]{OptionView.class}, Void.TYPE);
            } else {
                this.selectedPosition = -1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        /**
         * Payload binds are passed to the superclass. Full binds go through bindHolder, which also
         * paints the selection background.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list) {
            OptionDataSource.OptionHolder optionHolder = (OptionDataSource.OptionHolder) holder;
            if (PatchProxy.isSupport(new Object[]{optionHolder, Integer.valueOf(i), list}, this, patchRedirect, false, "b2145b6a7ed9555fabdd6fef1877eb80", 6917529027641081856L, new Class[]{OptionDataSource.OptionHolder.class, Integer.TYPE, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{optionHolder, Integer.valueOf(i), list}, this, patchRedirect, false, "b2145b6a7ed9555fabdd6fef1877eb80", new Class[]{OptionDataSource.OptionHolder.class, Integer.TYPE, List.class}, Void.TYPE);
            } else {
                super.onBindViewHolder(optionHolder, i, list);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindHolder((OptionDataSource.OptionHolder) holder, i);
        }

        /**
         * Wraps the superclass holder with a click listener that performs tab selection, and
         * schedules the automatic first-tab click.
         */
        @Override
        public final OptionDataSource.OptionHolder createHolder(ViewGroup viewGroup, int i) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, Integer.valueOf(i)}, this, patchRedirect, false, "481758b1bfea589afae9a31fc03a9864", 6917529027641081856L, new Class[]{ViewGroup.class, Integer.TYPE}, OptionDataSource.OptionHolder.class)) {
                return (OptionDataSource.OptionHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, Integer.valueOf(i)}, this, patchRedirect, false, "481758b1bfea589afae9a31fc03a9864", new Class[]{ViewGroup.class, Integer.TYPE}, OptionDataSource.OptionHolder.class);
            }
            OptionDataSource.OptionHolder holder = super.createHolder(viewGroup, i);
            final OptionDataSource.OptionHolder optionHolder = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "02099ffcd0a68bfde4044f7e08edc1ce", 6917529027641081856L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "02099ffcd0a68bfde4044f7e08edc1ce", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Here i is the view type this holder was created with, not its position, and
                    // it indexes pagerAdapters, so view types must be valid page indexes. The
                    // adapter is set again on every tap, including a tap on the tab that is
                    // already selected.
                    OptionView.this.viewPager.setAdapter((PagerAdapter) OptionView.getPagerAdapters(OptionView.this).get(i));
                    // Selection is tracked by layout position, which is read when the tap happens.
                    int layoutPosition = optionHolder.getLayoutPosition();
                    if (layoutPosition != TabBarAdapter.this.selectedPosition) {
                        int previousPosition = TabBarAdapter.this.selectedPosition;
                        TabBarAdapter.this.selectedPosition = layoutPosition;
                        // A previous value of -1 means nothing was selected before, so there is no
                        // row to rebind.
                        if (previousPosition >= 0) {
                            TabBarAdapter.this.notifyItemChanged(previousPosition);
                        }
                        // Rebinding both rows runs bindHolder on each, which clears the old
                        // highlight and paints the new one.
                        TabBarAdapter.this.notifyItemChanged(layoutPosition);
                        TabBarAdapter.this.selectedPosition = layoutPosition;
                        ((View) OptionView.this.indicator).setVisibility(OptionView.this.isSinglePage() ? 8 : 0);
                    }
                    // The tapped view is painted right away, whether or not the selection changed.
                    view.setBackgroundResource(R.color.xm_sdk_panel_bg);
                }
            });
            final View itemView = holder.itemView;
            // Select the first tab once its view is attached.
            if (i == 0) {
                // The test is on view type 0, and a click is posted each time a holder of that
                // type is created. The posted runnable runs after the current layout pass, so the
                // click sees a valid layout position.
                itemView.post(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cf5657cc7008526f1311476d1afa7d8f", 6917529027641081856L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cf5657cc7008526f1311476d1afa7d8f", new Class[0], Void.TYPE);
                        } else {
                            itemView.performClick();
                        }
                    }
                });
            }
            return holder;
        }

        @Override
        public final void bindHolder(OptionDataSource.OptionHolder optionHolder, int i) {
            if (PatchProxy.isSupport(new Object[]{optionHolder, Integer.valueOf(i)}, this, patchRedirect, false, "f6e8cdecf955dedd538b028cb526657c", 6917529027641081856L, new Class[]{OptionDataSource.OptionHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{optionHolder, Integer.valueOf(i)}, this, patchRedirect, false, "f6e8cdecf955dedd538b028cb526657c", new Class[]{OptionDataSource.OptionHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.bindHolder(optionHolder, i);
            if (optionHolder != null && optionHolder.itemView != null) {
                // Unselected rows get background 0 so that a recycled holder does not keep a
                // highlight from its previous position.
                optionHolder.itemView.setBackgroundResource(this.selectedPosition == optionHolder.getLayoutPosition() ? R.color.xm_sdk_panel_bg : 0);
            }
        }
    }
}
