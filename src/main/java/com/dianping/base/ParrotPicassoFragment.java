/*
 * Fetches a Picasso JS bundle for a page URL and runs it inside a container view, covering the
 * container with a loading or error overlay while the fetch is pending or has failed.
 * onViewCreated picks the path: when the "token" or "serverip" parameter yields a debug URL, it
 * runs a bundled asset script at once; otherwise it adds the overlay and calls loadPage. The
 * JsFileCache fetch then reports back through onSuccess or onError, both moved onto the main
 * thread, and startPicasso builds the controller. That controller then receives the fragment's
 * resume, pause, destroy and activity-result calls. A global-layout listener registered in
 * onCreate tracks the soft keyboard and publishes a resize message with its height in dp.
 */
package com.dianping.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dianping.bridge.fragment.HybridFragment;
import com.dianping.codelog.CodeLogApp;
import com.dianping.communication.utils.DensityUtils2;
import com.dianping.jsfilecache.JsFileCache;
import com.dianping.jsfilecache.callback.FetchCallback;
import com.dianping.picassocontroller.debug.DebugLogger;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.R;
import com.dianping.titans.js.JsHandlerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FetchCallback so the fragment itself is passed to JsFileCache.fetch, and the same
 * instance is what onDestroy cancels.
 */
public class ParrotPicassoFragment extends HybridFragment implements FetchCallback {

    /**
     * Keys read through getParam, which checks fragment arguments first and the activity intent's
     * data URI query second.
     */
    private static final String URI_DEBUG_IP = "serverip";
    private static final String URI_DEBUG_URL = "token";
    private static final String NO_TITLEBAR = "notitlebar";
    private static final String URL = "url";

    public String logTag = "ParrotPicassoFragment";

    public String pageUrl;
    /**
     * Stays null until startPicasso runs, so every lifecycle forward checks for null first.
     */
    public CnbPicassoController picassoController;
    public FrameLayout picassoContainer;
    //view to cover the picasso view and will be shown and hidden in different states
    public FrameLayout overlayLayout;
    /**
     * Ensures a newly built controller gets one onResume from startPicasso; onResume clears it
     * while no controller exists.
     */
    public Boolean isPicassoStarted = false;

    /**
     * Last published keyboard height in pixels and shown state, compared against each layout pass
     * so a resize is sent only on a change.
     */
    private int keyboardHeight = 0;
    private boolean keyboardShown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a non-null activity here, since the listener is attached to its window's decor
        // view.
        registerKeyboardListener(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resolved by HybridFragment through getJsContainerId; if it is null, neither the debug
        // script nor the page is loaded.
        picassoContainer = (FrameLayout) getJsContainer();
        if (picassoContainer != null) {
            if (isDebugMode()) {
                if (getActivity() != null) {
                    String localJsFile = PicassoUtils.getFromAssets(getActivity(), "picassoBridgeCheck-bundle.js");
                    // Debug path: the size is the container's measured value passed without dp
                    // conversion, and no query object is given.
                    startPicasso(new Point(picassoContainer.getMeasuredWidth(), picassoContainer.getMeasuredHeight()), localJsFile, null);
                }
            } else {
                // The overlay must exist before loadPage, because showLoading and showErrorView do
                // nothing while overlayLayout is null.
                addOverlayLayout();
                loadPage();
            }
        }
        // Only fragment arguments are checked here, and only the exact value "1" hides the title
        // bar.
        if (getArguments() != null && "1".equals(getArguments().getString(NO_TITLEBAR))) {
            jsHost.setTitleBarVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (picassoController == null) {
            // No controller means no successful start, so the flag is cleared and the next
            // startPicasso will resume its controller.
            isPicassoStarted = false;
        } else {
            picassoController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (picassoController != null) {
            picassoController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (picassoController != null) {
            picassoController.onDestroy();
        }
        try {
            // Stops delivery of a pending fetch result to this destroyed fragment; any exception
            // from the cache is ignored.
            JsFileCache.getInstance().cancel(this);
        } catch (Exception e) {
        }
    }

    @Override
    public int getStubLayoutId() {
        return com.dianping.communication.R.layout.parrot_layout_picasso;
    }

    @Override
    public int getJsContainerId() {
        return com.dianping.communication.R.id.picasso_container;
    }

    @Override
    public void onSuccess(final String js) {
        // The fetch result may arrive off the main thread, and the branches below touch views, so
        // the work is posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty script is handled like a failed download: it is logged and the error
                // overlay with its retry action is shown.
                if (TextUtils.isEmpty(js)) {
                    Log.d(logTag, "Picasso Client get JS:$picassoUrl null");
                    String pageUrl = ParrotPicassoFragment.this.pageUrl;
                    CodeLogApp.error(ParrotPicassoFragment.class, "Picasso JS File DownLoad Error", "PageUrl:" + pageUrl);

                    showLoadError();
                } else {
                    try {
                        if (getActivity() != null) {
                            // The container's measured pixels are converted to dp here, and the
                            // page URL's query parameters go to the controller as JSON.
                            startPicasso(new Point(DensityUtils2.px2dip(getActivity(), picassoContainer.getMeasuredWidth()),
                                    DensityUtils2.px2dip(getActivity(), picassoContainer.getMeasuredHeight())), js, getQueryJson());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onError(String s) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String pageUrl = ParrotPicassoFragment.this.pageUrl;
                CodeLogApp.error(ParrotPicassoFragment.class, "Picasso JS File DownLoad Error", "PageUrl:" + pageUrl);
                showLoadError();
            }
        });
    }


    /**
     * Also used as the retry action of the error view. If the "url" parameter is empty or there is
     * no activity, nothing is fetched and the loading view stays up.
     */
    public void loadPage() {
        showLoading();
        pageUrl = getParam(URL);
        if (!TextUtils.isEmpty(pageUrl) && getActivity() != null) {
            JsFileCache.getInstance().init(getActivity());
            JsFileCache.getInstance().fetch(Uri.parse(pageUrl), this);
        }
    }

    /**
     * The overlay fills the whole container and is added on top of whatever the container already
     * holds.
     */
    public void addOverlayLayout() {
        if (getActivity() != null) {
            overlayLayout = new FrameLayout(getActivity());
            overlayLayout.setBackgroundColor(0xfff0f0f0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            picassoContainer.addView(overlayLayout, params);
        }
    }

    /**
     * Clearing old children first means the loading and error views never stack on each other.
     */
    public void resetOverlay() {
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.VISIBLE);
            overlayLayout.removeAllViews();
        }
    }

    public void showLoading() {
        if (getActivity() != null && overlayLayout != null) {
            resetOverlay();
            View loadingView = PicassoMaskViews.createLoadingView(getActivity());
            overlayLayout.addView(loadingView);
        }
    }

    public void showErrorView(View.OnClickListener onClickListener) {
        if (getActivity() != null && overlayLayout != null) {
            resetOverlay();
            // The error view is centred at its own size, while the loading view is added with the
            // overlay's default parameters.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            View errorView = PicassoMaskViews.createErrorView(getActivity(), onClickListener);
            overlayLayout.addView(errorView, params);
        }
    }


    public void hideOverlay() {
        if (overlayLayout != null) {
            // GONE keeps the overlay in the container, so later showLoading or showErrorView calls
            // can reuse it.
            overlayLayout.setVisibility(View.GONE);
        }
    }

    public void showLoadError() {
        Log.e(logTag, "fetch JS id:$picassoId error");
        showErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }

    /**
     * Hides the overlay first, then builds a new controller on every call. picassoUrl is set
     * before setPicassoView and onLoad, and in debug mode it is replaced afterwards by a fixed
     * marker while DebugLogger is pointed at the debug host.
     */
    public void startPicasso(Point size, String picassoJs, JSONObject queryObject) {
        hideOverlay();
        if (getActivity() != null) {

            picassoController = new CnbPicassoController(getActivity(), picassoJs, size, queryObject, getJsHost());
            picassoController.picassoUrl = getParam("picassourl");
            picassoController.setPicassoView(picassoContainer);
            picassoController.onLoad();

            if (isDebugMode()) {
                String pulishDebugHost = getDebugUrl();
                if (!TextUtils.isEmpty(pulishDebugHost)) {
                    picassoController.picassoUrl = "__for_playground_only__";
                    DebugLogger.getInstance().setServerUrl(pulishDebugHost);
                    DebugLogger.getInstance().start();
                }
            }

            if (!isPicassoStarted) {
                picassoController.onResume();
                isPicassoStarted = true;
            }

            if (overlayLayout != null) {
                // Keeps the hidden overlay as the container's top child, so a later loading or
                // error view appears above the Picasso content.
                overlayLayout.bringToFront();
            }
        }
    }

    public Boolean isDebugMode() {
        // True when the "token" or "serverip" parameter yields a non-empty URL.
        return !TextUtils.isEmpty(getDebugUrl());
    }

    public String getDebugUrl() {
        String debugUrl = getParam(URI_DEBUG_URL);
        String debugIp = getParam(URI_DEBUG_IP);
        // Runs on every call, including each isDebugMode check, and stores the serverip value,
        // even an empty one, in CacheManager with a fixed lifetime.
        com.dianping.cache.CacheManager.getInstance().put("picasso_ip", "DPPOS_Picasso", debugIp, 31539600000L, false);
        if (!TextUtils.isEmpty(debugUrl)) {
            return debugUrl;
        } else if (!TextUtils.isEmpty(debugIp)) {
            return "http://" + debugIp;
        } else {
            return "";
        }
    }

    public String getParam(String key) {
        String param = getArgument(key);
        // An empty or missing argument falls back to the intent data URI query, which can itself
        // give "" or null.
        if (TextUtils.isEmpty(param)) {
            return getIntentParam(key);
        }
        return param;
    }

    /**
     * 将页面url的查询参数转换为JSON。
     */
    public JSONObject getQueryJson() {
        try {
            Uri uri = Uri.parse(pageUrl);
            JSONObject object = new JSONObject();
            if (uri.isHierarchical()) {
                for (String paramKey : uri.getQueryParameterNames()) {
                    object.put(paramKey, uri.getQueryParameter(paramKey));
                }
            }
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getIntentParam(String key) {
        // Returns "" when there is no activity, intent or data URI, or when the URI is opaque;
        // exceptions are printed and also give "".
        try {
            if (getActivity() != null) {
                Intent intent = getActivity().getIntent();
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null && uri.isHierarchical()) {
                        return uri.getQueryParameter(key);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getArgument(String key) {
        if (getArguments() != null) {
            return getArguments().getString(key);
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so that pages started by the Picasso controller receive them.
        if (picassoController != null) {
            picassoController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 监听键盘的弹出与收起，并通过resize事件通知键盘高度的变化。
     */
    public void registerKeyboardListener(final Activity activity) {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // In multi-window mode the pass returns early on API 24 and above, leaving the
                // stored keyboard state unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
                    return;
                }
                Rect r = new Rect();
                // Looks up the Picasso view through the window, so nothing happens until that view
                // is attached.
                View rootView = activity.getWindow().getDecorView().findViewById(R.id.picasso_view);
                int[] location = new int[2];
                if (rootView == null) {
                    return;
                }
                rootView.getLocationInWindow(location);
                rootView.getWindowVisibleDisplayFrame(r);
                // Example: the view is at y=200 with height 1600. With the frame bottom at 1800,
                // visibleHeight is 1600 and the ratio is 1.0, so the keyboard is hidden with
                // height 0. With the frame bottom at 1000, visibleHeight is 800 and the ratio 0.5
                // is below 0.8, so it is shown with height 200+1600-1000=800.
                int visibleHeight = r.bottom - location[1];
                int keyboardHeight = location[1] + rootView.getHeight() - r.bottom;
                Boolean isShown = ((float) visibleHeight / rootView.getHeight()) < 0.8;
                // Both the shown state and the height must differ from the stored values. The
                // inner check then demands a consistent pair, a positive height when shown and a
                // non-positive one when hidden.
                if (isShown != ParrotPicassoFragment.this.keyboardShown && keyboardHeight != ParrotPicassoFragment.this.keyboardHeight) {
                    if ((isShown && keyboardHeight > 0) || (!isShown && keyboardHeight <= 0)) {
                        // Publishing before the fields are updated matters: the hide message reads
                        // the previous keyboard height from this.keyboardHeight as its starting
                        // height.
                        publishResize(isShown, Math.max(0, keyboardHeight));
                        ParrotPicassoFragment.this.keyboardHeight = Math.max(0, keyboardHeight);
                        ParrotPicassoFragment.this.keyboardShown = isShown;
                    }
                }
            }
        });
    }

    public void publishResize(boolean isShown, int keyboardHeight) {
        // The message animates from one size to another. Width is always the screen width in dp,
        // and height moves from 0 to the keyboard height on show, or from the stored height to 0
        // on hide.
        JSONObject object = new JSONObject();

        try {
            object.put("action", "resize");
            JSONObject fromObject = new JSONObject();
            JSONObject toObject = new JSONObject();
            if (isShown) {
                fromObject.put("width", PicassoUtils.px2dip(getActivity(),PicassoUtils.getScreenWidthPixels(getActivity())));
                fromObject.put("height", 0);
                toObject.put("width", PicassoUtils.px2dip(getActivity(),PicassoUtils.getScreenWidthPixels(getActivity())));
                toObject.put("height", DensityUtils2.px2dip(getActivity(), keyboardHeight));
            } else {
                fromObject.put("width", PicassoUtils.px2dip(getActivity(),PicassoUtils.getScreenWidthPixels(getActivity())));
                fromObject.put("height", PicassoUtils.px2dip(getActivity(),this.keyboardHeight));
                toObject.put("width", PicassoUtils.px2dip(getActivity(),PicassoUtils.getScreenWidthPixels(getActivity())));
                toObject.put("height", 0);
            }
            // The from and to objects are put in as JSON strings, not nested objects.
            object.put("from", fromObject.toString());
            object.put("to", toObject.toString());
            JsHandlerFactory.publish(object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
