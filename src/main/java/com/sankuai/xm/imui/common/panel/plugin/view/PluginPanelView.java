/*
 * Abstract LinearLayout that inflates a panel with a ViewPager, a page indicator and an optional
 * horizontal tab strip, and wires them together in its constructor. Subclasses supply the tab
 * adapter through createTabBarAdapter and one PluginPagerAdapter per tab through
 * createPagerAdapter; both are called from the constructor, so they run before the subclass's own
 * field initialisers. Clicking a tab swaps the ViewPager's whole adapter for that tab's
 * PluginPagerAdapter and decides again whether the indicator is shown. The tab strip's
 * selectedPosition is the state that getCurrentViewPagerAdapter and isSinglePage read.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.common.util.DisplayUtils;
import com.sankuai.xm.imui.common.view.viewpagerindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责布局指示器、TabBar（可选）、ViewPager
 */
public abstract class PluginPanelView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ViewPager viewPager;
    protected ViewPagerIndicator indicator;
    protected RecyclerView tabRecyclerView;

    /**
     * One pager adapter per tab, indexed by tab position; with no tab bar it holds a single
     * adapter.
     */
    private List<PluginPagerAdapter> pagerAdapters;
    private TabBarAdapter tabBarAdapter;

    /**
     * Delegates to the three-argument constructor with null attributes and a default style of 0.
     */
    public PluginPanelView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2dea7b89dac333a5ce959018fdfaa73e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2dea7b89dac333a5ce959018fdfaa73e");
        }
    }

    public PluginPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a6d37eef7934cd6ef4b643567d4241e6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a6d37eef7934cd6ef4b643567d4241e6");
        }
    }

    public PluginPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f93103d621554b72771d86d99329f06b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f93103d621554b72771d86d99329f06b");
            return;
        }
        pagerAdapters = new ArrayList<>();
        setGravity(Gravity.BOTTOM);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, ImuiResources.LayoutRes.xm_sdk_send_panel_option_view, this);

        // 绑定View
        viewPager = (ViewPager) findViewById(ImuiResources.IdRes.option_view_pager);
        indicator = (ViewPagerIndicator) findViewById(ImuiResources.IdRes.option_view_indicator);
        tabRecyclerView = (RecyclerView) findViewById(ImuiResources.IdRes.option_view_tab);

        // TabBar配置
        tabBarAdapter = createTabBarAdapter();

        // ViewPagerAdapter数量
        int count = 1;

        // With a tab bar, the strip is shown and one pager adapter is made per tab; an empty tab
        // bar, or none at all, still gives one adapter, so count is at least 1. The tab count is
        // read here, so the tab bar's interceptor must already be set when createTabBarAdapter
        // returns.
        if (tabBarAdapter != null) {
            tabRecyclerView.setVisibility(View.VISIBLE);
            tabRecyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            tabRecyclerView.setLayoutManager(linearLayoutManager);
            tabRecyclerView.setAdapter(tabBarAdapter);
            count = tabBarAdapter.getItemCount() > 0 ? tabBarAdapter.getItemCount() : 1;
        } else {
            tabRecyclerView.setVisibility(View.GONE);
        }

        // ViewPager配置
        for (int i = 0; i < count; i++) {
            // Indexes run from 0 to count - 1 in order, and index i later matches the tab whose
            // view type is i.
            pagerAdapters.add(createPagerAdapter(i));
        }

        if (!CollectionUtils2.isEmpty(pagerAdapters)) {
            viewPager.setVisibility(View.VISIBLE);
            // Puts 16 dp, converted to pixels for this display, between pages.
            viewPager.setPageMargin(DisplayUtils.dp2px(context, 16.0F));
            // Shows the first tab's pages to start; tab clicks replace this adapter later.
            viewPager.setAdapter(pagerAdapters.get(0));
        } else {
            viewPager.setVisibility(View.GONE);
        }

        // 指示器配置
        indicator.setViewPager(viewPager);
        ((View) indicator).setVisibility(isSinglePage() ? View.GONE : View.VISIBLE);

        ((SimpleItemAnimator) tabRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public TabBarAdapter getTabBarAdapter() {
        return tabBarAdapter;
    }

    /**
     * 当前选中的ViewPager.PagerAdapter
     */
    public PluginPagerAdapter getCurrentViewPagerAdapter() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20a65417fddbc0c8112399665c92492a", 6917529027641081856L)) {
            return (PluginPagerAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20a65417fddbc0c8112399665c92492a");
        }
        // With a tab bar, the selected tab picks the adapter, and until a tab is selected the
        // index is -1 and null is returned. Without a tab bar the single adapter at index 0 is
        // current.
        if (getTabBarAdapter() != null) {
            int selectIndex = getTabBarAdapter().getSelectedPosition();
            if (selectIndex >= 0 && selectIndex < pagerAdapters.size()) {
                return pagerAdapters.get(selectIndex);
            }
        } else if (pagerAdapters.size() > 0) {
            return pagerAdapters.get(0);
        }
        return null;
    }

    /**
     * 是否只能翻一页
     */
    public boolean isSinglePage() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cb675e1280b8e5ee1974cddea8e8340", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cb675e1280b8e5ee1974cddea8e8340");
        }
        PluginPagerAdapter currentPagerAdapter = getCurrentViewPagerAdapter();
        // A current adapter with 0 or 1 pages counts as single, but a null one does not, so with a
        // tab bar the indicator starts visible while no tab is selected.
        return currentPagerAdapter != null && currentPagerAdapter.getCount() < 2;
    }

    /**
     * @return TabBar Adapter ，不需要则null
     */
    public abstract TabBarAdapter createTabBarAdapter();

    /**
     * @param index 配置ViewPager.Adapter(0...n)
     */
    public abstract PluginPagerAdapter createPagerAdapter(int index);

    /**
     * Tab strip adapter that records the selected tab, installs that tab's pager adapter on click
     * and highlights the selected item. Its viewType equals position through
     * PluginPanelAdapter.getItemViewType, which lets it index pagerAdapters.
     */
    public class TabBarAdapter extends PluginPanelAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Layout position of the selected tab, -1 until the first click.
         */
        public int selectedPosition;

        public TabBarAdapter() {

            if (PatchProxy.isSupport(new Object[]{PluginPanelView.this}, this, changeQuickRedirect, false, "c2c07679e70dc86ad92d5075856add94", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{PluginPanelView.this}, this, changeQuickRedirect, false, "c2c07679e70dc86ad92d5075856add94");
                return;
            }
            selectedPosition = -1;
        }

        @Override
        public MockUrlInterceptor.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "481758b1bfea589afae9a31fc03a9864", 6917529027641081856L)) {
                return (MockUrlInterceptor.BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "481758b1bfea589afae9a31fc03a9864");
            }
            // The click listener and the automatic click are attached once, when the holder is
            // created; because each position has its own view type, the holder stays tied to one
            // tab.
            MockUrlInterceptor.BaseViewHolder holder = super.createItemViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "02099ffcd0a68bfde4044f7e08edc1ce", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "02099ffcd0a68bfde4044f7e08edc1ce");
                        return;
                    }
                    // viewType is the tab position, so this installs that tab's pager adapter, and
                    // it does so on every click, including a click on the tab already selected.
                    viewPager.setAdapter(pagerAdapters.get(viewType));
                    int position = holder.getLayoutPosition();
                    // Only a change of tab rebinds items. selectedPosition is updated first, so
                    // when the old tab (if any) and the new one are rebound, their backgrounds
                    // come from the new value; the indicator is then shown only if the new tab has
                    // two or more pages.
                    if (position != selectedPosition) {
                        int oldPos = selectedPosition;
                        selectedPosition = position;
                        if (oldPos >= 0) {
                            notifyItemChanged(oldPos);
                        }
                        notifyItemChanged(position);

                        selectedPosition = position;
                        ((View) indicator).setVisibility(isSinglePage() ? View.GONE : View.VISIBLE);
                    }
                    // The clicked view gets the selected background at once, before the notified
                    // rebind runs.
                    v.setBackgroundResource(ImuiResources.DrawableRes.xm_sdk_panel_bg);
                }
            });

            final View itemView = holder.itemView;
            // 默认执行点击逻辑 viewPager 绑定adapter
            if (viewType == 0) {
                // Posting delays the click until this holder has been returned and attached, so
                // the first tab selects itself once without user input; this is set up only for
                // holders created for position 0.
                itemView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {

                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf5657cc7008526f1311476d1afa7d8f", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf5657cc7008526f1311476d1afa7d8f");
                            return;
                        }
                        itemView.performClick();
                    }
                });
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(MockUrlInterceptor.BaseViewHolder holder, int position, List<Object> payloads) {

            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), payloads}, this, changeQuickRedirect, false, "b2145b6a7ed9555fabdd6fef1877eb80", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), payloads}, this, changeQuickRedirect, false, "b2145b6a7ed9555fabdd6fef1877eb80");
                return;
            }
            // The default RecyclerView implementation calls the two-argument onBindViewHolder, so
            // payload updates from notifyItemChanged still reach bindItemViewHolder.
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public void bindItemViewHolder(MockUrlInterceptor.BaseViewHolder holder, int position) {

            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "f6e8cdecf955dedd538b028cb526657c", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "f6e8cdecf955dedd538b028cb526657c");
                return;
            }
            super.bindItemViewHolder(holder, position);
            if (holder != null && holder.itemView != null) {

                // Compares the layout position, the same value the click stores; a resource of 0
                // clears the background of unselected tabs.
                holder.itemView.setBackgroundResource(selectedPosition == holder.getLayoutPosition() ? ImuiResources.DrawableRes.xm_sdk_panel_bg : 0);
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

    }
}
