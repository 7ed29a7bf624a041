/*
 * Connects a screen's lifecycle to a WebView and to the JS bridge. onCreate must come first and
 * registers this host with JsHandlerFactory. onCreateView builds the title bar and the WebView and
 * loads any URL that was requested earlier. The later lifecycle calls forward to the view and to
 * the handlers kept in jsHandlers, and onDestroy unregisters and releases them. Bridge calls
 * arrive through onJsPrompt and handleBridgeMessage, and answers and published events go back
 * through the handlers to the page's KNBCore.callback.
 */
package com.sankuai.meituan.android.knb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The web container that a screen embeds: a title bar over a WebView, with the JS bridge.
 * The page calls native with {@code KNBCore.invoke(method, args, callback)}, which the injected
 * bridge script turns into a prompt of {"method", "args", "callbackId"}; the handler that
 * JsHandlerFactory makes for the method answers through {@code KNBCore.callback}.
 */
public class KNBWebCompat implements JsHost {
    /**
     * Defines window.KNBCore once per page; the guard makes a repeated injection harmless. Each
     * invoke takes an id cb_1, cb_2 and so on from seq, even when no callback is given, and sends
     * that id with the call. callback drops the stored function after any answer whose status is
     * not "action", so a subscription keeps receiving published events while an ordinary call is
     * answered only once.
     */
    static final String BRIDGE_SCRIPT = "javascript:(function(){if(window.KNBCore)return;window.KNBCore={seq:0,callbacks:{},"
            + "invoke:function(m,a,cb){var id='cb_'+(++this.seq);if(cb)this.callbacks[id]=cb;"
            + "prompt(JSON.stringify({method:m,args:a||{},callbackId:id}));},"
            + "callback:function(id,r){var cb=this.callbacks[id];if(!cb)return;"
            + "if(r.status!=='action')delete this.callbacks[id];cb(r);}};})();";

    /**
     * Used by post, which always queues the task, even when the caller is already on the UI
     * thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by method name: a second call of the same method replaces the earlier handler, so only
     * the latest one receives activity results and onDestroy.
     */
    private final Map<String, JsHandler> jsHandlers = new HashMap<>();
    /**
     * Holds one subscriber per action; subscribing to an action again replaces the earlier
     * handler.
     */
    private final Map<String, JsHandler> subscribers = new HashMap<>();
    private final WebHandler webHandler = new WebHandler();
    private final WebSettings webSettings = new WebSettings();
    private Activity activity;
    private WebView webView;
    private TextView titleView;
    /**
     * When true, a load error shows the title bar even if WebSettings has hidden it.
     */
    private boolean showTitleBarOnReceivedError = true;

    public void onCreate(Activity activity, Bundle arguments) {
        this.activity = activity;
        // Stores a context only if none is set yet, so a context set earlier is kept.
        if (KNBRuntime.getRuntime().getContext() == null && activity != null) {
            KNBRuntime.getRuntime().setContext(activity);
        }
        JsHandlerFactory.addJsHost(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        // The flag is read here, so calling invisibleTitleBar before this still hides the bar.
        titleView.setVisibility(webSettings.titleBarVisible ? View.VISIBLE : View.GONE);
        layout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Injected after every finished load, because a new page has no KNBCore; the
                // script's guard skips pages that already have it.
                view.loadUrl(BRIDGE_SCRIPT);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (showTitleBarOnReceivedError && titleView != null) {
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleView != null) {
                    titleView.setText(title);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Only bridge calls are confirmed and consumed; any other message falls through to
                // the default prompt handling.
                if (handleBridgeMessage(message)) {
                    result.confirm();
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        // A height of 0 with weight 1 lets the WebView fill all the space below the title bar.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Loads a URL that was given through WebHandler before the view existed; only the last
        // such URL is kept.
        if (webHandler.pendingUrl != null) {
            webView.loadUrl(webHandler.pendingUrl);
        }
        return layout;
    }

    /**
     * Runs the bridge call that a prompt message carries; false for a message that is no call.
     * A method without a handler, or one whose handler does not support it, is answered with
     * error 7.
     */
    boolean handleBridgeMessage(String message) {
        JSONObject call;
        try {
            // A null message throws NullPointerException here and, like text that is not JSON,
            // leaves the prompt as an ordinary one.
            call = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        String method = call.optString("method");
        if (TextUtils.isEmpty(method)) {
            return false;
        }
        // Missing args reach the factory as null, and a missing callbackId reaches it as "" from
        // optString.
        JSONObject args = call.optJSONObject("args");
        String callbackId = call.optString("callbackId");
        JsHandler handler = JsHandlerFactory.createJsHandler(this, method, args == null ? null : args.toString(), callbackId);
        // Only a BaseJsHandler that reports support is kept and run; a null handler or any other
        // handler goes to the error path.
        if (handler instanceof BaseJsHandler && ((BaseJsHandler) handler).isApiSupported()) {
            putJsHandler(handler);
            handler.exec();
        } else {
            // A throwaway handler gets this host and the call's method and callback id, so the
            // error-7 answer goes back as the answer to this call.
            BaseJsHandler unsupported = new BaseJsHandler() {
                @Override
                public void exec() {
                    jsCallbackError(KNBJsErrorInfo.Error_7_Api_Not_Support);
                }
            };
            unsupported.setJsHost(this);
            unsupported.jsBean().method = method;
            unsupported.jsBean().callbackId = callbackId;
            unsupported.exec();
        }
        // Returns true even for an unsupported method, because the prompt was a bridge call and
        // has been answered.
        return true;
    }

    public WebHandler getWebHandler() {
        return webHandler;
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }

    public void setShowTitleBarOnReceivedError(boolean show) {
        showTitleBarOnReceivedError = show;
    }

    public void onStart() {
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        JsHandlerFactory.removeJsHost(this);
        // Handlers get onDestroy before the maps are cleared and the WebView is destroyed.
        for (JsHandler handler : jsHandlers.values()) {
            handler.onDestroy();
        }
        jsHandlers.clear();
        subscribers.clear();
        if (webView != null) {
            // The field is set to null after destroy, so later lifecycle calls and loadJs find no
            // view and do nothing.
            webView.destroy();
            webView = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every kept handler is given every result, whatever its request code.
        for (JsHandler handler : jsHandlers.values()) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (JsHandler handler : jsHandlers.values()) {
            if (handler instanceof BaseJsHandler) {
                ((BaseJsHandler) handler).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /** Goes back in the page's history, else closes the screen. */
    public void onBackPressed() {
        // canGoBack is false when there is no WebView, so a back press then finishes the screen.
        if (webHandler.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public boolean isActivated() {
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void startActivity(Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public String getUrl() {
        return webHandler.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        webHandler.loadUrl(url);
    }

    @Override
    public void loadJs(String js) {
        webHandler.loadJs(js);
    }

    @Override
    public void post(Runnable run) {
        uiHandler.post(run);
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public JsHandler getJsHandler(String method) {
        return jsHandlers.get(method);
    }

    @Override
    public void putJsHandler(JsHandler handler) {
        jsHandlers.put(handler.jsBean().method, handler);
    }

    @Override
    public void subscribe(String action, JsHandler jsHandler) {
        subscribers.put(action, jsHandler);
    }

    @Override
    public void unsubscribe(String action) {
        subscribers.remove(action);
    }

    /** Answers the subscriber of the event's action with the event, status "action". */
    @Override
    public void publish(JSONObject data) {
        // The event's "action" field picks the subscriber; if the field is missing, the lookup is
        // for the empty action.
        JsHandler handler = subscribers.get(data.optString("action"));
        if (handler == null) {
            return;
        }
        try {
            // The event is copied through its text, so adding the status leaves the caller's
            // object unchanged; the "action" status keeps the page's callback registered.
            JSONObject event = new JSONObject(data.toString());
            event.put("status", "action");
            handler.jsCallback(event);
        } catch (JSONException ignored) {
            // The copy of a valid object parses.
        }
    }

    /**
     * Loads pages and scripts into the container's WebView.
     */
    public class WebHandler {
        /**
         * Holds a URL requested before the view existed. It is not cleared after loading, and
         * getUrl returns it while the view has no URL.
         */
        private String pendingUrl;

        /** Loads now, or once the view exists. */
        public void loadUrl(String url) {
            if (webView != null) {
                webView.loadUrl(url);
            } else {
                pendingUrl = url;
            }
        }

        /** Runs a "javascript:" script or a bare script in the page. */
        public void loadJs(String js) {
            if (webView == null || TextUtils.isEmpty(js)) {
                return;
            }
            // evaluateJavascript takes bare script, so the "javascript:" prefix used with loadUrl
            // is removed; the script's result is discarded.
            String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
            webView.evaluateJavascript(script, null);
        }

        public String getUrl() {
            if (webView != null && webView.getUrl() != null) {
                return webView.getUrl();
            }
            return pendingUrl;
        }

        public boolean canGoBack() {
            return webView != null && webView.canGoBack();
        }
    }

    /**
     * How the container shows itself.
     */
    public class WebSettings {
        /**
         * Read once, when onCreateView makes the title view; later changes go through
         * invisibleTitleBar.
         */
        boolean titleBarVisible = true;

        /** Hides the container's own title bar, for screens that bring theirs. */
        public void invisibleTitleBar() {
            titleBarVisible = false;
            // The title view exists only after onCreateView; before that, the flag alone does the
            // work.
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }
    }
}
