/*
 * Hosts a web page in a WebView built in code, loads the URL taken from the arguments, and exposes
 * this fragment to the page's JavaScript. Messages arrive through postMessage on the page's
 * thread, and mHandler moves them onto the main thread. handleMessage then parses each one as JSON
 * and passes title or country data to every messenger of the host activity. Choosing a country and
 * the close action both pop the back stack, which removes this page.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.android.yoda.callbacks.IActivityLifecycleController;
import com.meituan.android.yoda.interfaces.IActivityMessenger;
import com.meituan.android.yoda.util.Consts;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of the verification server (help, country picker) over a verify page. The page talks
 * back through the "YodaWeb" object: {action, data} messages set the title, hand a chosen country
 * to the pages that asked for it, or close the web page.
 */
public class SimpleWebViewFragment extends Fragment {

    /**
     * Handler on the main thread, so the activity, its messengers and the fragment manager are
     * touched only from that thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.setBackgroundColor(android.graphics.Color.WHITE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page's script reaches postMessage through the object registered under this name, and
        // only works because JavaScript is enabled above.
        webView.addJavascriptInterface(this, Consts.KEY_H5_YODA_WEB_FLAG);
        String url = getArguments() == null ? null : getArguments().getString(Consts.KEY_WEBVIEW_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /**
     * A message of the web page, on the page's own thread.
     */
    @JavascriptInterface
    public void postMessage(String message) {
        mHandler.post(() -> handleMessage(message));
    }

    void handleMessage(String message) {
        // Messages are dropped once the fragment has no activity, or when the activity does not
        // keep a messenger list.
        if (!(getActivity() instanceof IActivityLifecycleController)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            String action = json.optString(Consts.H5_KEY_ACTION);
            // Copies the list, so a messenger that changes the activity's list while it is being
            // called does not disturb this loop.
            ArrayList<IActivityMessenger> messengers = new ArrayList<>(((IActivityLifecycleController) getActivity()).getMessengers());
            if (Consts.H5_ACTION_UPDATE_TITLE.equals(action)) {
                for (IActivityMessenger messenger : messengers) {
                    messenger.setTitle(json.optString(Consts.H5_KEY_DATA));
                }
            } else if (Consts.H5_ACTION_REGIONAL_CHOICE.equals(action)) {
                for (IActivityMessenger messenger : messengers) {
                    messenger.setCountryCode(json.optJSONObject(Consts.H5_KEY_DATA));
                }
                close();
            } else if (Consts.H5_ACTION_CLOSE.equals(action)) {
                close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void close() {
        if (getFragmentManager() != null && isAdded()) {
            getFragmentManager().popBackStack();
        }
    }
}
