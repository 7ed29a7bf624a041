/*
 * Hosts a web page in a fragment: onCreate builds a KNBWebCompat, onCreateView adds its view to
 * the layout's container and loads the "url" argument, and the lifecycle, activity-result and
 * permission callbacks are forwarded to it. urlLoaded records that first load, so loadUrl2 can
 * load the initial page first when it runs earlier. A toolbar with back button and title wraps the
 * web view, and hideTitleBar and updateTitleBar can hide it before or after the views exist
 * through the titleBarHidden flag. Each method, constructor included, first asks
 * PatchProxy.isSupport and, when that answers true, hands the call to PatchProxy.accessDispatch
 * and returns without running its own body.
 */
package com.meituan.tripBiz.library.hybrid;

import com.meituan.tripBiz.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.utils.constants.ValidPathPrefixes;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.pagemonitor.PageMonitor;
import com.sankuai.pagemonitor.util.LogUtil2;

public class BaseWebFragment extends Fragment {
    /**
     * Static, so all instances share it; it is the redirect passed to every PatchProxy check in
     * the fragment's own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreate by createWebCompat; the lifecycle forwards use it without a null check,
     * while the loading and back helpers check it first.
     */
    protected KNBWebCompat webCompat;

    /**
     * Read from the "url" argument in onCreate and left null when there are no arguments.
     */
    protected String url;

    /**
     * Keeps a hide request made before onCreateView so the new toolbar can be hidden there;
     * nothing sets it back to false after construction.
     */
    private boolean titleBarHidden;

    /**
     * Null until onCreateView looks it up, so an earlier hideTitleBar only sets the flag.
     */
    private Toolbar toolbar;

    protected ViewGroup backButton;

    protected TextView titleView;

    protected View errorView;

    /**
     * Becomes true only in onCreateView after a non-empty url is handed to the web handler and is
     * never reset, so from then on loadUrl2 skips the initial load.
     */
    protected boolean urlLoaded = false;

    public BaseWebFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3b83037d59a67866e04f3fda059ce0d6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3b83037d59a67866e04f3fda059ce0d6");
            return;
        }
        titleBarHidden = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e15c5ac6e40ebb1e8d00653725dba6a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e15c5ac6e40ebb1e8d00653725dba6a5");
            return;
        }
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
        }
        // The web compat must exist before onCreateView adds its view and before the lifecycle
        // forwards run; the same arguments bundle, "url" entry included, is handed to it.
        webCompat = createWebCompat();
        webCompat.onCreate(getActivity(), getArguments());
        // Asks the web settings to hide their title bar and not to show one when a load error
        // arrives.
        webCompat.getWebSettings().invisibleTitleBar();
        webCompat.setShowTitleBarOnReceivedError(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "cc868c27f074d6f05eb8879e6b3e9c99", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "cc868c27f074d6f05eb8879e6b3e9c99");
        }
        View view = inflater.inflate(R.layout.trip_biz_my_fragment, container, false);
        FrameLayout webContainer = (FrameLayout) view.findViewById(R.id.id_trip_biz_container);
        toolbar = (Toolbar) view.findViewById(R.id.id_trip_toolbar);
        backButton = (ViewGroup) view.findViewById(R.id.id_trip_biz_back);
        errorView = view.findViewById(R.id.error);
        titleView = (TextView) view.findViewById(R.id.id_trip_title);
        // Applies a hideTitleBar request made before the toolbar existed.
        if (titleBarHidden) {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }
        try {
            // The web view is attached before any URL is loaded; if creating it throws, the stack
            // trace is printed and the layout is returned with the container empty.
            webContainer.addView(webCompat.onCreateView(inflater, webContainer));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a null or empty url nothing loads and urlLoaded stays false; a later loadUrl2 then
        // calls loadInitialUrl, which finds the same empty url and does nothing.
        if (!TextUtils.isEmpty(url)) {
            webCompat.getWebHandler().loadUrl(url);
            urlLoaded = true;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            // Patch redirect of the listener itself, separate from the fragment's
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "821d99244e689e40ab0cd3049c32ee48", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "821d99244e689e40ab0cd3049c32ee48");
                    return;
                }
                // Moves back only when the web handler reports history; the path list checked by
                // canGoBack2 is not consulted here.
                goBack();
            }
        });
        return view;
    }

    public void hideTitleBar() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "75e343bce70aa031f6dd0c0318fc7b97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "75e343bce70aa031f6dd0c0318fc7b97");
            return;
        }
        // The flag is set first so that a view created after this call still starts hidden.
        titleBarHidden = true;
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1436b02c7bb28d46d04845089094f65f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1436b02c7bb28d46d04845089094f65f");
            return;
        }
        super.onStart();
        // Monitoring started below is stopped in onStop, so each start and stop pair brackets one
        // visible period of the page.
        webCompat.onStart();
        LogUtil2.logTagged("BaseWebFragment started url: " + url, TripBizHomeFragment.class.getName(), url);
        PageMonitor.getInstance(getContext()).startMonitor(getActivity(), url, false);
    }

    public void loadInitialUrl() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dbdad772980e92d2e2a510dc1d853b5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "dbdad772980e92d2e2a510dc1d853b5b");
            return;
        }
        // Does not set urlLoaded, so each loadUrl2 made before onCreateView loads the initial page
        // again; before onCreate, webCompat is null and nothing happens.
        if (!TextUtils.isEmpty(url)) {
            if (webCompat != null) {
                webCompat.getWebHandler().loadUrl(url);
            }
        }
    }

    public void loadJs2(String js) {
        if (PatchProxy.isSupport(new Object[]{js}, this, changeQuickRedirect, false, "eb6e21e4695d6d2abc2f7598e455c253", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{js}, this, changeQuickRedirect, false, "eb6e21e4695d6d2abc2f7598e455c253");
            return;
        }
        // Null or empty script is ignored, as is any call before onCreate.
        if (!TextUtils.isEmpty(js)) {
            if (webCompat != null) {
                webCompat.getWebHandler().loadJs(js);
            }
        }
    }

    public void loadUrl2(String urlToLoad) {
        if (PatchProxy.isSupport(new Object[]{urlToLoad}, this, changeQuickRedirect, false, "7e48eef48d8fb1bfbd7925a3469a65ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{urlToLoad}, this, changeQuickRedirect, false, "7e48eef48d8fb1bfbd7925a3469a65ab");
            return;
        }
        // urlLoaded is set only in onCreateView. Calls made before that load the initial URL here
        // first, ahead of urlToLoad.
        if (!urlLoaded) {
            loadInitialUrl();
        }
        // Example: before onCreateView with url "a", loadUrl2("b") loads "a" then "b"; after
        // onCreateView only "b" is loaded.
        if (!TextUtils.isEmpty(urlToLoad)) {
            if (webCompat != null) {
                webCompat.getWebHandler().loadUrl(urlToLoad);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "01ee34fc083a4ee3482ba0c0e9c5ff49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "01ee34fc083a4ee3482ba0c0e9c5ff49");
            return;
        }
        super.onResume();
        // Pause, resume, stop and destroy are passed on right after the Fragment's own handling,
        // in the same order as the fragment receives them.
        webCompat.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "60cc15fab9d5771e564c8611c404352e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "60cc15fab9d5771e564c8611c404352e");
            return;
        }
        super.onPause();
        webCompat.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "beae891f00e4294c61d7b03e5af362f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "beae891f00e4294c61d7b03e5af362f2");
            return;
        }
        super.onStop();
        webCompat.onStop();
        LogUtil2.logTagged("BaseWebFragment stoped url: " + url, TripBizHomeFragment.class.getName(), url);
        PageMonitor.getInstance(getContext()).stopMonitor(getActivity());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1940cb13762fcf3bbc7c0c7688e5d28d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1940cb13762fcf3bbc7c0c7688e5d28d");
            return;
        }
        super.onDestroy();
        webCompat.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "5400d102777bf7066188a66deb742fd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "5400d102777bf7066188a66deb742fd7");
            return;
        }
        // The web component receives the request codes and results as they arrive.
        webCompat.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "7a67afd0d09b66da1156c612d7e4f52e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "7a67afd0d09b66da1156c612d7e4f52e");
            return;
        }
        webCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public KNBWebCompat createWebCompat() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2cd0378085a367d9d9b19afc17ebd77f", 4611686018427387904L)) {
            return (KNBWebCompat) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2cd0378085a367d9d9b19afc17ebd77f");
        }
        // Overridable; onCreate calls it once and keeps the returned object for the fragment's
        // lifetime, so it must not return null.
        return KNBWebCompactFactory.getKNBCompact(0);
    }

    // The web view handles back navigation unless the current URL ends with one of the listed paths
    public boolean canGoBack2() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f3c0f5758fa107d39dded28747a771e7", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f3c0f5758fa107d39dded28747a771e7");
        }
        if (webCompat != null) {
            boolean defaultProcess = true;
            // This local shadows the field and holds the page currently shown, which may differ
            // from the initial url after navigation.
            String url = webCompat.getWebHandler().getUrl();
            // No current page means no back navigation is offered.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // Example: if validPrefixes held "/list", a page ending in "/list" makes this return
            // false even when the web history has entries.
            for (String prefix : ValidPathPrefixes.validPrefixes) {
                if (url.endsWith(prefix)) {
                    defaultProcess = false;
                    break;
                }
            }
            // Both the web history and the path check must agree for true.
            return webCompat.getWebHandler().canGoBack() && defaultProcess;
        } else {
            return false;
        }
    }

    public void goBack() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "68b91790bbd900e7f3ac989d8784cc53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "68b91790bbd900e7f3ac989d8784cc53");
            return;
        }
        // Without history the call does nothing, leaving the host to decide what back means.
        if (webCompat != null && webCompat.getWebHandler().canGoBack()) {
            webCompat.onBackPressed();
        }
    }

    public void updateTitleBar(boolean showRefresh, boolean showBackButton, boolean showMenu, boolean showTitleBar) {
        // The four booleans travel to PatchProxy as bytes, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{(byte) (showRefresh ? 1 : 0), (byte) (showBackButton ? 1 : 0), (byte) (showMenu ? 1 : 0), (byte) (showTitleBar ? 1 : 0)}, this, changeQuickRedirect, false, "ab5ae289bbf252182a099043e20f872c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (showRefresh ? 1 : 0), (byte) (showBackButton ? 1 : 0), (byte) (showMenu ? 1 : 0), (byte) (showTitleBar ? 1 : 0)}, this, changeQuickRedirect, false, "ab5ae289bbf252182a099043e20f872c");
            return;
        }
        // Before onCreateView the back button is null and the request is dropped, not remembered.
        if (backButton != null) {
            if (showBackButton) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
        // Hiding is one-way: true for showTitleBar leaves the bar as it is, and nothing here makes
        // a hidden toolbar visible again.
        if (!showTitleBar) {
            hideTitleBar();
        }
    }

    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "39ee1d4f70597a0256967aa1078648eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "39ee1d4f70597a0256967aa1078648eb");
            return;
        }
        // Before onCreateView the title is dropped, not stored for later.
        if (titleView == null) return;
        titleView.setText(title);
    }

    public void setErrorViewState(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, false, "cf9938780d8f76a36b3a119cb9602070", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, false, "cf9938780d8f76a36b3a119cb9602070");
            return;
        }
        // Only errorCode 3 shows the error view; for example 1 or 2 hide it.
        final boolean showError = (errorCode != 1) && (errorCode == 3);
        // errorView is used unchecked, so this must only run after onCreateView.
        errorView.setVisibility(showError ? View.VISIBLE : View.GONE);
    }

    public void onNetChanged(int netStatus) {
        if (PatchProxy.isSupport(new Object[]{netStatus}, this, changeQuickRedirect, false, "c28befd9b06f27bab96690eb3a408d97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{netStatus}, this, changeQuickRedirect, false, "c28befd9b06f27bab96690eb3a408d97");
            return;
        }
        // Returns before onCreate or when the web compat has no handler.
        if (webCompat == null || webCompat.getWebHandler() == null) {
            return;
        }
        // Example: netStatus 2 gives "javascript:window.onNetStatusChange(2)", which the page must
        // define as a global function for the call to do anything.
        final String js = "javascript:window.onNetStatusChange(" + netStatus + ")";
        Log.e("tripBiz", "onNetChanged = " + js);
        // Goes through loadJs2, so the web handler runs it as script rather than loading it as a
        // page.
        loadJs2(js);
    }
}
