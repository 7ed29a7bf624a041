package com.dianping.bridge.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.dianping.bridge.jshost.HybridJsHost;
import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.BaseTitleBar;
import com.dianping.titans.widget.DefaultTitleBar;
import com.sankuai.meituan.android.knb.R;

/**
 * Base fragment that hosts a page in a HybridJsHost. onCreate builds the host, a UI manager and
 * the title-bar layout params; onViewCreated needs all three, so it must come later. onViewCreated
 * fills the stub from the subclass's layout, adds a title bar at the top, and passes the bar, UI
 * manager and page container to the host. Activity results, destroy, back and page-hide are
 * forwarded to the host.
 */
public abstract class HybridFragment extends Fragment {
	protected View rootView;
	protected LinearLayout pageContainer;
	protected TitansUIManager uiManager;
	protected ViewGroup.LayoutParams layoutParams;
	protected ViewGroup jsContainer;
	protected BaseTitleBar titleBar;
	protected BaseTitleBar titleBarRef;
	public HybridJsHost jsHost;


	public HybridJsHost getJsHost() {
		return jsHost;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		jsHost = new HybridJsHost(getActivity());
		jsHost.onCreate();
		uiManager = new TitansUIManager();
		// The title bar is full width, with its height taken from the titlebar_height dimension;
		// it is used when the bar is added below.
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getActivity().getResources().getDimensionPixelSize(R.dimen.titlebar_height));
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(com.dianping.android_jla_cnb_container.R.layout.layout_fragment_hybrid, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setUIBackground();
		pageContainer = view.findViewById(com.dianping.android_jla_cnb_container.R.id.hybrid_page_container);
		// 加载延时加载ViewStub
		ViewStub viewStub = view.findViewById(com.dianping.android_jla_cnb_container.R.id.hybrid_js_container_stub);
		// The layout must be set before inflate. getJsContainerId must name a view in that layout,
		// otherwise jsContainer is null.
		viewStub.setLayoutResource(getStubLayoutId());
		viewStub.inflate();
		jsContainer = view.findViewById(getJsContainerId());
		// Both fields point at the same bar instance.
		titleBarRef = titleBar = createTitleBar();
		// Index 0 puts the title bar above everything else in the page container.
		pageContainer.addView(titleBar, 0, layoutParams);
		jsHost.setTitleBar(titleBar);
		jsHost.setUIManager(uiManager);
		jsHost.setPageContainer(pageContainer);
		// The bar starts hidden; only the host can show it.
		jsHost.setTitleBarVisible(false);
	}

	/**
	 * Subclasses override this to supply a different title bar; it is called once per view
	 * creation.
	 */
	public BaseTitleBar createTitleBar() {
		return new DefaultTitleBar(getContext());
	}

	/**
	 * Hook for the page background, white by default. It runs before any views are looked up.
	 */
	public void setUIBackground() {
		uiManager.setBackgoundDrawable(new ColorDrawable(Color.WHITE));
	}

	public abstract int getStubLayoutId();
	public abstract int getJsContainerId();

	public ViewGroup getJsContainer() {
		return jsContainer;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (jsHost != null) {
			jsHost.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// pageContainer is null if the view was never created.
		if (pageContainer != null) {
			pageContainer.removeAllViews();
		}
		if (jsHost != null) {
			// The host is stopped before it is destroyed.
			jsHost.onStop();
			jsHost.onDestroy();
		}
	}

	/**
	 * Back leaves the page through its JS host.
	 */
	public void onBackPressed() {
		if (jsHost != null) {
			// Back is routed to the host's goBack.
			jsHost.goBack();
		}
	}

	/**
	 * 页面隐藏
	 */
	public void onPageHide() {
		if (jsHost != null) {
			// Hiding pauses the host; this class has no matching resume call.
			jsHost.onPause();
		}
	}


}
