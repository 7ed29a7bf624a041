/*
 * Routes JavaScript bridge calls by method name. Picker and share methods are stored in shared
 * fields and handed to CNBActivity, and "capture" is stored the same way and runs after a
 * storage-permission check. "subscribe" and "unsubscribe" keep one CommonJsHost2 per subscription
 * id, registered with JsHandlerFactory. Every other method runs at once through runJsHandler,
 * which builds a handler from JsHandlerFactory and registers the caller's callback on the host
 * before executing.
 */
package com.dianping.bridge.helper;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.dianping.bridge.activity.CNBActivity;
import com.dianping.bridge.callback.BridgeCallback;
import com.dianping.bridge.jshost.CommonJsHost2;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.util.PermissionCheckHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsBridgeHelper {

    // Methods that are handed over to CNBActivity instead of being executed directly
    public List<String> supportedMethods;

    /**
     * Used as the permission request code and checked again in the result callback, so only the
     * result of this request starts the capture.
     */
    private int REQUEST_CODE = 328;

    // Hosts created for "subscribe" calls, keyed by subscription id
    public Map<String, CommonJsHost2> subscribedHosts;

    /**
     * getInstance creates it on the first call, but the constructor is public, so separate
     * instances with their own state can also exist.
     */
    public static JsBridgeHelper instance;

    /**
     * These fields hold only the latest pending call: each supported or "capture" call overwrites
     * all five, and runCapture reads them instead of taking parameters.
     */
    public CommonJsHost2 jsHost;
    public BridgeCallback callback;
    public String method;
    public JSONObject argsJson;
    public String callbackId;

    public CommonJsHost2 getJsHost() {
        return jsHost;
    }


    public static JsBridgeHelper getInstance() {
        if (instance == null) {
            instance = new JsBridgeHelper();
        }
        return instance;
    }

    public JsBridgeHelper() {
        supportedMethods = Arrays.asList(new String[]{"chooseImage", "cropImage", "chooseMedia", "share", "shareImage", "shareMiniProgram", "scanQRCode", "pickContact", "pickCity"});
        subscribedHosts = new HashMap<>();
    }

    /**
     * subId is read only by "subscribe" and "unsubscribe", and keys the subscribedHosts map.
     */
    public void handleJsCall(CommonJsHost2 jsHost, String method, JSONObject argsJson, BridgeCallback callback, String callbackId, String subId) {
        if (supportedMethods.contains(method)) {
            this.jsHost = jsHost;
            this.callback = callback;
            this.method = method;
            this.argsJson = argsJson;
            this.callbackId = callbackId;
            jsHost.startActivity(new Intent(jsHost.getContext(), CNBActivity.class));
        } else if ("subscribe".equals(method)) {
            // A second subscribe with the same subId reuses the stored host and calls registerHost
            // on it again.
            CommonJsHost2 subscribedHost = subscribedHosts.get(subId);
            if (subscribedHost == null) {
                subscribedHost = new CommonJsHost2();
            }
            subscribedHost.registerHost();
            execWithContext(subscribedHost, jsHost, method, argsJson, callback, callbackId);
            subscribedHosts.put(subId, subscribedHost);
        } else if ("unsubscribe".equals(method)) {
            CommonJsHost2 subscribedHost = subscribedHosts.get(subId);
            if (subscribedHost != null) {
                subscribedHost.unregisterHost();
                execWithContext(subscribedHost, jsHost, method, argsJson, callback, callbackId);
                subscribedHosts.remove(subId);
            } else {
                // An unsubscribe with no matching subscribe leaves the map unchanged and reports
                // an error.
                callback.onError("no subscribe");
            }
        } else if ("capture".equals(method)) {
            this.jsHost = jsHost;
            this.callback = callback;
            this.method = method;
            this.argsJson = argsJson;
            this.callbackId = callbackId;
            // If permission is already granted the capture runs at once; otherwise it resumes from
            // the permission callback using the stored fields.
            if (PermissionCheckHelper.isPermissionGranted(this.jsHost.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                runCapture();
            } else {
                PermissionCheckHelper.getInstance().requestPermissions(this.jsHost.getContext(), REQUEST_CODE, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionCheckHelper.PermissionCallback() {
                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        // An empty grantResults array, as when the request is cancelled, counts as
                        // a denial.
                        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            runCapture();
                        } else {
                            callback.onError("permission denied");
                        }
                    }
                });
            }
        } else {
            // With hold set to true the handler is not stored on the host, so it receives no
            // activity results or destroy events.
            runJsHandler(jsHost, method, argsJson, callback, callbackId, true);
        }
    }

    // Runs the handler on fromHost while it temporarily borrows the context of toHost
    public void execWithContext(CommonJsHost2 fromHost, CommonJsHost2 toHost, String method, JSONObject argsJson, BridgeCallback callback, String callbackId) {
        // The borrowed context is cleared when the handler returns, so later startActivity calls
        // on fromHost do nothing until a context is set again.
        fromHost.setContext(toHost.getContext());
        runJsHandler(fromHost, method, argsJson, callback, callbackId, true);
        fromHost.setContext(null);
    }

    public void execJsHandler(CommonJsHost2 jsHost, String method, JSONObject argsJson, BridgeCallback callback, String callbackId) {
        runJsHandler(jsHost, method, argsJson, callback, callbackId, false);
    }

    public void runCapture() {
        runJsHandler(jsHost, method, argsJson, callback, callbackId, false);
    }

    // When hold is false the handler is also kept in the host so it receives activity results and destroy events
    public void runJsHandler(CommonJsHost2 jsHost, String method, JSONObject argsJson, BridgeCallback callback, String callbackId, Boolean hold) {
        // argsJson must not be null, since its toString result is passed to the factory and copied
        // into the bean.
        BaseJsHandler jsHandler = (BaseJsHandler) JsHandlerFactory.createJsHandler(jsHost, method, argsJson.toString(), callbackId);
        if (jsHandler != null) {
            // A failure while filling in the bean is ignored, and the handler still runs with
            // whatever the factory set.
            try {
                jsHandler.jsBean().args = argsJson.toString();
                jsHandler.jsBean().argsJson = argsJson;
            } catch (Exception e) {
            }
            // The callback is registered before exec so that a result script passed to the host's
            // loadJs, even during exec, can find it by callbackId.
            jsHost.putCallback(callbackId, callback);
            if (!hold) {
                jsHost.putJsHandler(jsHandler);
            }
            jsHandler.exec();
        } else {
            // The factory returns null for a method it has no handler for.
            callback.onError("no jsHandler");
        }
    }
}
