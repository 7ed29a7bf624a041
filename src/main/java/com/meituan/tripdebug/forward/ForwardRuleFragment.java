/*
 * A pull-to-refresh list of forwarding rules in which each row holds one DomainSelector per source
 * host. A ForwardDispatcher presenter supplies data: start runs when the activity is created and
 * on each refresh, and it is expected to call updateData with the rules and the current domain
 * map. Each user pick travels from DomainSelector to onDomainChanged, which writes it into both
 * the fragment's map and the adapter's map. On every pause the fragment's map goes to
 * presenter.applyParams, and on destroy presenter.reset runs. setPresenter must be called before
 * the fragment reaches onActivityCreated.
 */
package com.meituan.tripdebug.forward;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripdebug.DebugSettings;
import com.meituan.tripdebug.TripDebugResources;
import com.meituan.tripdebug.bean.TravelForwardRuleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForwardRuleFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>, DomainSelector.OnDomainChangedListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used without a null check in onActivityCreated, onPause, onDestroy and loadData, so it must
     * be set through setPresenter first.
     */
    private ForwardDispatcher presenter;
    private PullToRefreshListView listView;
    private RuleAdapter adapter;
    /**
     * The choices passed to presenter.applyParams on pause. updateData may replace it with the
     * caller's own map object.
     */
    private Map<String, String> domainMap = new HashMap<>();

    public ForwardRuleFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ce9f3289cd43331d36f80da27d8a9e75", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ce9f3289cd43331d36f80da27d8a9e75");
            return;
        }
    }

    public void setPresenter(ForwardDispatcher presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "26252e1a3b9f2d3666d96a6b734553f7", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "26252e1a3b9f2d3666d96a6b734553f7");
        }
        // The layout must contain a PullToRefreshListView with id listview, which onViewCreated
        // looks up.
        return inflater.inflate(TripDebugResources.LayoutRes2.trip_hplus_tripdebug__dev_mode_content_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "3738b8106d9ef6bbe8e8541e07afa476", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "3738b8106d9ef6bbe8e8541e07afa476");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(TripDebugResources.IdRes2.listview);
        listView.setOnRefreshListener(this);
        adapter = new RuleAdapter(getContext());
        // The fragment listens to the adapter, so every DomainSelector it builds reports back to
        // onDomainChanged.
        adapter.setListener(this);
        // The adapter goes on the inner ListView, because PullToRefreshListView wraps it.
        listView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8e50bd07d23659adccfdfdf4524d753f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8e50bd07d23659adccfdfdf4524d753f");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Runs here, after onViewCreated, so listView and adapter exist when the presenter calls
        // updateData.
        presenter.start();
    }


    public void updateData(List<TravelForwardRuleBean> travelForwardRuleBeans, Map<String, String> animatorDomainMap) {
        if (PatchProxy.isSupport(new Object[]{travelForwardRuleBeans, animatorDomainMap}, this, changeQuickRedirect, false, "4e0b59b20958565c432ba0e36ea353d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{travelForwardRuleBeans, animatorDomainMap}, this, changeQuickRedirect, false, "4e0b59b20958565c432ba0e36ea353d7");
            return;
        }
        // Ends the pull-to-refresh spinner when data arrives after a pull.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        if (animatorDomainMap != null) {
            // Keeps the caller's map object itself, so later onDomainChanged writes also change
            // the caller's map.
            domainMap = animatorDomainMap;
        } else {
            domainMap = new HashMap<>();
        }
        // An empty or null rule list returns early. The adapter keeps its old rows, and its map
        // gets none of the new entries.
        if (DebugSettings.isListEmpty(travelForwardRuleBeans)) {
            return;
        }
        // The adapter copies the map's entries into its own map, so the two maps are separate
        // objects after this.
        adapter.setData(travelForwardRuleBeans, animatorDomainMap);
    }

    @Override
    public void onDomainChanged(String from, String domain) {
        if (PatchProxy.isSupport(new Object[]{from, domain}, this, changeQuickRedirect, false, "bad5dafb1598d1c20dbd8a612474fe39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{from, domain}, this, changeQuickRedirect, false, "bad5dafb1598d1c20dbd8a612474fe39");
            return;
        }
        // Both maps are written. The fragment's map feeds applyParams, and the adapter's map makes
        // a rebuilt row show the new pick rather than the default.
        domainMap.put(from, domain);
        adapter.domainMap.put(from, domain);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f0675db0143ef3425d100261b8171591", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f0675db0143ef3425d100261b8171591");
            return;
        }
        super.onPause();
        // Applied on every pause, so choices take effect as soon as the user leaves the screen.
        presenter.applyParams(domainMap);
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b3c1e786c6f17e2b785b0a04677107f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b3c1e786c6f17e2b785b0a04677107f3");
            return;
        }
        // The presenter is reset before the fragment is torn down.
        presenter.reset();
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (PatchProxy.isSupport(new Object[]{refreshView}, this, changeQuickRedirect, false, "d060dd77ec254fe1ed8ab41091d5785d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{refreshView}, this, changeQuickRedirect, false, "d060dd77ec254fe1ed8ab41091d5785d");
            return;
        }
        // Keeps the spinner shown until updateData calls onRefreshComplete.
        refreshView.setRefreshing();
        loadData();
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "37cf105cf7107b7892e1dc686cd1d0cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "37cf105cf7107b7892e1dc686cd1d0cb");
            return;
        }
        // A refresh restarts the presenter, the same entry point used in onActivityCreated.
        presenter.start();
    }

    /**
     * Builds one row per rule and rebuilds its selectors on each bind from domainMap, so a row
     * always shows the latest pick.
     */
    private static class RuleAdapter extends BaseAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        private List<TravelForwardRuleBean> rules;
        private Context context;
        private DomainSelector.OnDomainChangedListener listener;
        /**
         * Entries accumulate: setData with a non-null map adds entries without clearing, so keys
         * from earlier loads stay. Only a null map clears it.
         */
        private Map<String, String> domainMap = new HashMap<>();

        public RuleAdapter(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0cb06e86ba9c061ba604a62a3b2f9c3b", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0cb06e86ba9c061ba604a62a3b2f9c3b");
                return;
            }
            this.context = context;
        }

        public void setListener(DomainSelector.OnDomainChangedListener listener) {
            this.listener = listener;
        }

        public void setData(List<TravelForwardRuleBean> travelForwardRuleBeans, Map<String, String> animatorDomainMap) {
            if (PatchProxy.isSupport(new Object[]{travelForwardRuleBeans, animatorDomainMap}, this, changeQuickRedirect, false, "5254fa044a39d4879298c19c04cbc6a0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{travelForwardRuleBeans, animatorDomainMap}, this, changeQuickRedirect, false, "5254fa044a39d4879298c19c04cbc6a0");
                return;
            }
            if (null == travelForwardRuleBeans) {
                rules = null;
            } else {
                // Copies the list, so later changes to the caller's list do not change rows until
                // the next setData.
                rules = new ArrayList<>(travelForwardRuleBeans);
            }

            if (null == animatorDomainMap) {
                domainMap.clear();
            } else {
                domainMap.putAll(animatorDomainMap);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "143d964149aec690c626383e926eb263", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "143d964149aec690c626383e926eb263");
            }
            // A null list counts as zero rows, so the list shows nothing instead of failing.
            return rules != null ? rules.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getRule(position);
        }

        public TravelForwardRuleBean getRule(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "e170d5b236007dd4877b3e7f83233486", 4611686018427387904L)) {
                return (TravelForwardRuleBean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "e170d5b236007dd4877b3e7f83233486");
            }
            // Only valid for positions 0 to getCount() - 1.
            return rules.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they are not stable across setData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "f75189c3b99eb1fea13fea127605c371", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "f75189c3b99eb1fea13fea127605c371");
            }
            ViewHolder viewHolder;
            // Inflates and caches the views once per row view. Recycled views reuse the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(TripDebugResources.LayoutRes2.trip_hplus_tripdebug__forward_relu_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(TripDebugResources.IdRes2.title);
                viewHolder.domainContainer = (LinearLayout) convertView.findViewById(TripDebugResources.IdRes2.domain_container);
                viewHolder.divider = convertView.findViewById(TripDebugResources.IdRes2.divider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            TravelForwardRuleBean rule = getRule(position);
            // A recycled row still holds the previous rule's selectors, so they are removed before
            // new ones are added.
            viewHolder.domainContainer.removeAllViews();
            viewHolder.titleView.setText(rule.getTitle());
            // A new DomainSelector is made for each UrlBean on every bind. rule.getUrls() must not
            // be null here.
            for (TravelForwardRuleBean.UrlBean urlBean : rule.getUrls()) {
                DomainSelector domainSelector = new DomainSelector(context);
                domainSelector.setTitle(urlBean.getDesc());
                domainSelector.setDomains(urlBean.getTo());
                domainSelector.setFrom(urlBean.getFrom());
                // Uses the saved pick if it is non-empty, or else the source host itself. With map
                // {a=t2}, from "a" shows t2 and from "b" shows "b", with index 0 unless "b" is in
                // the to list.
                domainSelector.setCurrentDomain(TextUtils.isEmpty(domainMap.get(urlBean.getFrom())) ? urlBean.getFrom() : domainMap.get(urlBean.getFrom()));
                // Sends picks to the fragment, which updates this adapter's domainMap.
                domainSelector.setDataChangedListener(listener);
                viewHolder.domainContainer.addView(domainSelector);
            }
            // The divider is hidden only on the first row, so it separates rules and never sits on
            // top.
            viewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            return convertView;
        }

        class ViewHolder {
            public TextView titleView;
            public LinearLayout domainContainer;
            public View divider;
        }
    }
}
