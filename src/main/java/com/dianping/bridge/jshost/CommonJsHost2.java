/*
 * A JsHost with no page of its own: most UI methods are empty or return null, "", false or 0, and
 * the Context is optional and can be swapped with setContext. Results come back through loadJs,
 * which runs the script on webView if one is set and parses "javascript:window" callback scripts
 * to route their JSON to the BridgeCallback stored by putCallback. Handlers stored by method name
 * receive activity results and destroy events, while handlers stored by action name receive
 * publish calls. post runs its Runnable at once on the calling thread.
 */
package com.dianping.bridge.jshost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.bridge.callback.BridgeCallback;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.ui.ITitleBar;
import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsHost2 implements JsHost {

    /**
     * Null unless a caller assigns it; loadJs then skips running the script but still routes
     * callback results.
     */
    public WebView webView;

    protected Context context;

    /**
     * Entries are never removed here, so a later script with the same callback id reaches the same
     * callback again.
     */
    private HashMap<String, BridgeCallback> callbacks = new HashMap<>();

    /**
     * One handler per action: subscribing again with the same action replaces the earlier handler.
     */
    protected HashMap<String, JsHandler> subscribers = new HashMap<>();

    /**
     * Keyed by jsBean().method, so a second handler for the same method replaces the first.
     */
    protected Map<String, JsHandler> jsHandlers = new HashMap<>();

    public CommonJsHost2() {
    }

    public CommonJsHost2(Context context) {
        this.context = context;
    }

    public void registerHost() {
        // JsBridgeHelper pairs this call with unregisterHost when a subscription ends.
        JsHandlerFactory.addJsHost(this);
    }

    public void unregisterHost() {
        JsHandlerFactory.removeJsHost(this);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void putCallback(String id, BridgeCallback callback) {
        callbacks.put(id, callback);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, JsHandler> entry : jsHandlers.entrySet()) {
            // Handlers stored with a null or empty method name are skipped.
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroyHandlers() {
        for (Map.Entry<String, JsHandler> entry : jsHandlers.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            entry.getValue().onDestroy();
        }
    }

    /**
     * The decor view is drawn into an RGB_565 bitmap of its current size; with no activity or
     * window a 1x1 ALPHA_8 bitmap is returned instead. Bitmap.createBitmap throws if the view has
     * not been laid out and its width or height is 0.
     */
    private static Bitmap captureScreen(Activity screenshoter) {
        Bitmap bitmap = null;
        if (screenshoter != null && screenshoter.getWindow() != null) {
            View view = screenshoter.getWindow().getDecorView();
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            view.draw(new Canvas(bitmap));
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }
        return bitmap;
    }

    @Override
    public void startActivity(Intent intent) {
        // With no context the intent is dropped without any error.
        if (context != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A non-Activity context cannot deliver a result, so the intent is started plainly and
        // requestCode goes unused.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void loadUrl(String url) {
    }

    public void loadUrl(String url, Map<String, String> map) {
    }

    public void loadUrl(String url, Map<String, String> map, boolean b) {
    }

    @Override
    public void loadJs(String js) {
        if (TextUtils.isEmpty(js)) {
            return;
        }
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // evaluateJavascript needs the script without the "javascript:" prefix, while the
                // loadUrl fallback keeps the original string.
                String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
                try {
                    webView.evaluateJavascript(script, null);
                } catch (Throwable e) {
                    webView.loadUrl(js);
                }
            } else {
                webView.loadUrl(js);
            }
        }
        // Callback scripts carry the callback id in single quotes and the result as a JSON object
        if (js.startsWith("javascript:window")) {
            String callbackId = "";
            String data = "";
            if (js.contains("'")) {
                // For javascript:window.cb('42', {"a":1}), splitting on quotes gives "42" as the
                // callback id, and the text from the first "{" to the last "}" gives {"a":1} as
                // the data.
                String[] temp = js.split("'");
                if (temp.length > 1) {
                    callbackId = temp[1];
                }
            }
            if (js.contains("{") && js.contains("}")) {
                int start = js.indexOf("{");
                int end = js.lastIndexOf("}");
                data = js.substring(start, end + 1);
            }
            // Nothing is routed unless both an id and a braced block were found.
            if (!TextUtils.isEmpty(callbackId) && !TextUtils.isEmpty(data)) {
                JSONObject obj = new JSONObject();
                try {
                    // If the data is not valid JSON, obj stays an empty object and the callback
                    // still fires with it.
                    obj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BridgeCallback callback = callbacks.get(callbackId);
                if (callback != null) {
                    callback.onResult(obj, callbackId);
                }
            }
        }
    }

    @Override
    public void post(Runnable run) {
        // Runs synchronously on the calling thread rather than queuing the Runnable.
        if (run != null) {
            run.run();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public LinearLayout getLayWeb() {
        return null;
    }

    public FrameLayout getLayVideo() {
        return null;
    }

    public TextView getTvUrl() {
        return null;
    }

    @Override
    public String getUrl() {
        return "";
    }

    public void setUrl(String url) {

    }

    public ITitleBar getTitleBarHost() {
        return null;
    }

    public boolean isOnScroll() {
        return false;
    }

    public void setOnScroll(boolean b) {

    }

    public void setTitle(String title) {

    }

    public void setBackgroundColor(int color) {

    }

    @Override
    public JsHandler getJsHandler(String method) {
        return jsHandlers.get(method);
    }

    @Override
    public void putJsHandler(JsHandler handler) {
        jsHandlers.put(handler.jsBean().method, handler);
    }

    public void resetJsHandler() {
    }

    @Override
    public void subscribe(String action, JsHandler jsHandler) {
        subscribers.put(action, jsHandler);
    }

    @Override
    public void unsubscribe(String action) {
        subscribers.remove(action);
    }

    public void publish(String action) {
        // Wraps the action name as {"action": action} and dispatches it through
        // publish(JSONObject).
        JSONObject data = new JSONObject();
        try {
            data.put("action", action);
        } catch (JSONException e) {
            // unexpect
        }
        publish(data);
    }

    @Override
    public void publish(JSONObject data) {
        try {
            // Overwrites any existing "status" value in the caller's object.
            data.put("status", "action");
        } catch (JSONException e) {
            // unexpect
        }
        // A missing "action" gives "", so the lookup uses the empty-string key.
        JsHandler handler = subscribers.get(data.optString("action"));
        if (handler != null) {
            handler.jsCallback(data);
        }
    }

    public void onWebViewTitleReceived(String title) {

    }

    public void goBack() {
        finish();
    }

    public boolean isDebug() {
        return false;
    }

    public String getTitleText() {
        return "";
    }

    @Override
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public boolean isActivated() {
        // True only when the context is an Activity that is not finishing.
        return getActivity() == null || getActivity().isFinishing() ? false : true;
    }

    public void getCapture(String id, CaptureJsHandler.BitmapCallbackListener callbackListener) {
        try {
            // For a non-Activity context the listener is never called.
            if (context instanceof Activity) {
                Bitmap bmp = captureScreen((Activity) context);
                callbackListener.onGetBitmap(bmp, Bitmap.CompressFormat.JPEG);
            }
        } catch (OutOfMemoryError e) {
            // Catches OutOfMemoryError from creating or drawing the bitmap and reports it through
            // onOOM rather than throwing.
            callbackListener.onOOM();
        }
    }

    public int getWebTimeout() {
        return 0;
    }

    public void setUIManager(TitansUIManager uiManager) {

    }

    public TitansUIManager getUIManager() {
        return null;
    }

    public JSONObject getResult() {
        return null;
    }

    public String getPackageName() {
        return "";
    }

    public boolean isBtnCloseShow() {
        return false;
    }

    public void showMask() {

    }

    public void hiddenWindow() {

    }

    public String getVersionName() {
        return "";
    }

    public boolean isInWhiteList(String s) {
        return true;
    }

    public JSONObject getWebViewEnv() {
        return new JSONObject();
    }

    public void share() {

    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    public String requestId() {
        return "";
    }

    public boolean isShowTitlebarOnReceivedError() {
        return false;
    }

    public void replaceTitleBar(BaseTitleBar t) {

    }

}
