/*
 * Shows forwarding rules in a pull-to-refresh list and lets the user choose a target domain for
 * each source address. Each rule row holds one DebugDomainView per URL entry, and the fragment is
 * their shared listener, so every pick lands in selectedDomains keyed by source address. Lifecycle
 * order drives the rest: onViewCreated wires the list, adapter and refresh listener,
 * onActivityCreated asks the presenter to load, a pull reloads, and onPause hands the collected
 * map to the presenter's model for storing. setPresenter must be called before the activity is
 * created, because these callbacks use presenter without a null check. Each method first lets a
 * PatchProxy patch take over the call.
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
import com.meituan.tripdebug.R;
import com.meituan.tripdebug.bean.TravelForwardRuleBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelForwardRuleFragment extends Fragment implements PullToRefreshBase.b,
		DebugDomainView.DataChangedListener {

	/**
	 * PatchRedirect.
	 */
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * Pull-to-refresh wrapper whose inner ListView shows the adapter rows.
	 */
	PullToRefreshListView listView;
	RuleAdapter adapter;
	private ForwardRulePresenter presenter;
	/**
	 * Maps a rule's source address to the chosen host; a later pick for the same address
	 * overwrites the earlier one, and the map is never cleared here.
	 */
	Map<String, String> selectedDomains;

	public TravelForwardRuleFragment() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ce9f3289cd43331d36f80da27d8a9e75", 6917529027641081856L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ce9f3289cd43331d36f80da27d8a9e75", new Class[0], Void.TYPE);
		} else {
			selectedDomains = new HashMap<>();
		}
	}

	/**
	 * Has to be set before onActivityCreated, onPause, onDestroy or onRefresh run.
	 */
	public final void setPresenter(ForwardRulePresenter presenter) {
		this.presenter = presenter;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "26252e1a3b9f2d3666d96a6b734553f7", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "26252e1a3b9f2d3666d96a6b734553f7", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.trip_hplus_tripdebug__dev_mode_content_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "3738b8106d9ef6bbe8e8541e07afa476", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "3738b8106d9ef6bbe8e8541e07afa476", new Class[]{View.class, Bundle.class}, Void.TYPE);
			return;
		}
		super.onViewCreated(view, savedInstanceState);
		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		adapter = new RuleAdapter(getContext());
		// Every DebugDomainView the adapter creates gets this fragment as its listener, so picks
		// from any row reach selectedDomains.
		adapter.listener = this;
		((ListView) listView.getRefreshableView()).setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "8e50bd07d23659adccfdfdf4524d753f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "8e50bd07d23659adccfdfdf4524d753f", new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onActivityCreated(savedInstanceState);
		// Starts the first load once the activity exists.
		presenter.load();
	}

	@Override
	public final void onDataChanged(String name, String host) {
		if (PatchProxy.isSupport(new Object[]{name, host}, this, patchRedirect, false, "bad5dafb1598d1c20dbd8a612474fe39", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{name, host}, this, patchRedirect, false, "bad5dafb1598d1c20dbd8a612474fe39", new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		// Records the pick under its source address so onPause can pass the whole set on.
		selectedDomains.put(name, host);
	}

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f0675db0143ef3425d100261b8171591", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f0675db0143ef3425d100261b8171591", new Class[0], Void.TYPE);
			return;
		}
		super.onPause();
		// hand the chosen domains over to the presenter's model
		if (PatchProxy.isSupport(new Object[]{selectedDomains}, presenter, ForwardRulePresenter.patchRedirect, false, "2110944ca39d506e4fb68a51088a4e5c", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{selectedDomains}, presenter, ForwardRulePresenter.patchRedirect, false, "2110944ca39d506e4fb68a51088a4e5c", new Class[]{Map.class}, Void.TYPE);
		} else {
			// Runs on every pause, so the accumulated picks are stored each time the fragment
			// leaves the foreground, including before it is destroyed.
			presenter.model.store(selectedDomains);
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b3c1e786c6f17e2b785b0a04677107f3", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b3c1e786c6f17e2b785b0a04677107f3", new Class[0], Void.TYPE);
			return;
		}
		// A patch on the presenter's cleanup, or else one on its model, gets a chance to act
		// before super.onDestroy runs.
		if (PatchProxy.isSupport(new Object[0], presenter, ForwardRulePresenter.patchRedirect, false, "15716386f03d8f049dbd6d2ddd57cc3d", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], presenter, ForwardRulePresenter.patchRedirect, false, "15716386f03d8f049dbd6d2ddd57cc3d", new Class[0], Void.TYPE);
		} else {
			ForwardRuleModel model = presenter.model;
			if (PatchProxy.isSupport(new Object[0], model, ForwardRuleModel.patchRedirect, false, "4b35923373cc17a2d840d9cecf3d4f1c", 4611686018427387904L, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], model, ForwardRuleModel.patchRedirect, false, "4b35923373cc17a2d840d9cecf3d4f1c", new Class[0], Void.TYPE);
			}
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh(PullToRefreshBase base) {
		if (PatchProxy.isSupport(new Object[]{base}, this, patchRedirect, false, "d060dd77ec254fe1ed8ab41091d5785d", 4611686018427387904L, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{base}, this, patchRedirect, false, "d060dd77ec254fe1ed8ab41091d5785d", new Class[]{PullToRefreshBase.class}, Void.TYPE);
			return;
		}
		base.setRefreshing(true);
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "37cf105cf7107b7892e1dc686cd1d0cb", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "37cf105cf7107b7892e1dc686cd1d0cb", new Class[0], Void.TYPE);
		} else {
			presenter.load();
		}
	}

	/**
	 * Adapter over the rule beans: each row shows the rule title and builds one DebugDomainView
	 * per URL of the rule.
	 */
	static final class RuleAdapter extends BaseAdapter {

		/**
		 * PatchRedirect.
		 */
		public static ChangeQuickRedirect patchRedirect;
		/**
		 * Null until assigned; while null, getCount reports 0, so the list shows no rows.
		 */
		List<TravelForwardRuleBean> rules;
		DataChangedListener listener;
		/**
		 * Starting domain per source address, read in getView; it starts empty, so each row shows
		 * its source address until an entry exists.
		 */
		Map<String, String> selectedDomains;
		private Context context;

		public RuleAdapter(Context context) {
			if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "0cb06e86ba9c061ba604a62a3b2f9c3b", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "0cb06e86ba9c061ba604a62a3b2f9c3b", new Class[]{Context.class}, Void.TYPE);
				return;
			}
			selectedDomains = new HashMap<>();
			this.context = context;
		}

		@Override
		public final int getCount() {
			int i = 0;
			if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "143d964149aec690c626383e926eb263", 4611686018427387904L, new Class[0], Integer.TYPE)) {
				i = (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "143d964149aec690c626383e926eb263", new Class[0], Integer.TYPE);
			} else if (rules != null) {
				i = rules.size();
			}
			return i;
		}

		/**
		 * No bounds check; callers pass positions below getCount.
		 */
		private TravelForwardRuleBean getRule(int position) {
			return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "e170d5b236007dd4877b3e7f83233486", 4611686018427387904L, new Class[]{Integer.TYPE}, TravelForwardRuleBean.class) ? (TravelForwardRuleBean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "e170d5b236007dd4877b3e7f83233486", new Class[]{Integer.TYPE}, TravelForwardRuleBean.class) : rules.get(position);
		}

		@Override
		public final Object getItem(int position) {
			return getRule(position);
		}

		@Override
		public final long getItemId(int position) {
			// Rows have no stable ids, so the position serves as the id.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, "f75189c3b99eb1fea13fea127605c371", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
				return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, "f75189c3b99eb1fea13fea127605c371", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
			}
			// A new row is inflated and its child views are cached in a ViewHolder tag; a recycled
			// row reuses the tag and skips the findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.trip_hplus_tripdebug__forward_relu_item, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.domainContainer = (LinearLayout) convertView.findViewById(R.id.domain_container);
				holder.divider = convertView.findViewById(R.id.divider);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TravelForwardRuleBean rule = getRule(position);
			// Recycled rows still hold the previous rule's domain views, so they are cleared
			// first; otherwise the views would pile up on every scroll.
			holder.domainContainer.removeAllViews();
			holder.title.setText(rule.getTitle());
			// setDomains runs before setCurrentDomain because setCurrentDomain looks the domain up
			// in that list to set the checked index.
			for (TravelForwardRuleBean.UrlBean bean : rule.getUrls()) {
				DebugDomainView domainView = new DebugDomainView(context);
				domainView.setTitle(bean.getDesc());
				domainView.setDomains(bean.getTo());
				domainView.setFrom(bean.getFrom());
				// Uses the stored choice for this source address when it is non-empty, otherwise
				// the source address itself. For source "s" with no entry, the row shows "s" and
				// checks index 0 unless the list contains "s".
				domainView.setCurrentDomain(TextUtils.isEmpty(selectedDomains.get(bean.getFrom())) ? bean.getFrom() : selectedDomains.get(bean.getFrom()));
				domainView.setDataChangedListener(listener);
				holder.domainContainer.addView(domainView);
			}
			// The divider is hidden only on the first row, so dividers appear only between rules.
			holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			return convertView;
		}

		/**
		 * Caches the three child views of a rule row for reuse by getView.
		 */
		final class ViewHolder {
			public TextView title;
			public LinearLayout domainContainer;
			public View divider;

			public ViewHolder() {
			}
		}
	}
}
