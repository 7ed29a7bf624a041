/*
 * Handlers reach the page and its activity only through this interface, so a handler runs in any
 * container that implements it. JsHandlerFactory keeps the live hosts and calls publish on each of
 * them.
 */
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dianping.titans.js.jshandler.JsHandler;

import org.json.JSONObject;

/**
 * The page side of the JS bridge: what a handler may use of the web container that runs it.
 */
public interface JsHost {
    Context getContext();

    Activity getActivity();

    /** True while the host's activity is alive and not finishing. */
    boolean isActivated();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void finish();

    String getUrl();

    void loadUrl(String url);

    /** Runs a script ("javascript:..." or a bare script) in the page. */
    void loadJs(String js);

    /** Runs the task on the page's (UI) thread. */
    void post(Runnable run);

    WebView getWebView();

    JsHandler getJsHandler(String method);

    /** Keeps the handler so it receives activity results and the host's destruction. */
    void putJsHandler(JsHandler handler);

    /**
     * Subscriptions are keyed by action name; unsubscribe takes only the action, not the handler.
     */
    void subscribe(String action, JsHandler jsHandler);

    void unsubscribe(String action);

    /** Sends a published event to the handler subscribed to its "action". */
    void publish(JSONObject data);
}
