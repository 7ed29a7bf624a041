/*
 * Every answer goes through sendToPage, which builds the callback script and posts it to the
 * host's thread. jsCallback fills in a success status when none is set, and jsCallbackError builds
 * a fail object. A handler needs its host and callbackId set, as createJsHandler does, before any
 * answer can reach the page. The lifecycle hooks are empty, so a subclass overrides only what it
 * uses.
 */
package com.dianping.titans.js.jshandler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the bridge methods. A subclass reads jsBean().argsJson in exec() and answers with one of
 * the jsCallback methods; the answer goes back to the page as
 * {@code window.KNBCore.callback('<callbackId>', <result>)}, with "status" "success", "fail" or
 * "action" (for published events) and, on failure, "errorCode" and "errorMsg".
 */
public abstract class BaseJsHandler implements JsHandler {
    /** Handler type: runs in any page. */
    public static final int TYPE_NORMAL = 0;

    protected JsHost mJsHost;
    /**
     * One bean per handler, filled by the factory before exec().
     */
    private final JsBean jsBean = new JsBean();

    @Override
    public JsBean jsBean() {
        return jsBean;
    }

    @Override
    public void setJsHost(JsHost host) {
        mJsHost = host;
    }

    @Override
    public JsHost jsHost() {
        return mJsHost;
    }

    /** The handler's type, TYPE_NORMAL unless a subclass says otherwise. */
    public int jsHandlerType() {
        return TYPE_NORMAL;
    }

    /** False makes the factory answer "api not support" instead of running exec(). */
    public boolean isApiSupported() {
        return true;
    }

    /** The bridge API version that answers carry as "_apiVersion". */
    public String getApiVersion() {
        return "1.0";
    }

    protected boolean isPermissionGranted(Context context, String permission) {
        // A null context counts as not granted.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void jsCallback() {
        jsCallback(new JSONObject());
    }

    /** Answers with a JSON object given as text; text that is no object fails with code 8. */
    public void jsCallback(String json) {
        try {
            // Empty text answers {} with success. Text such as "[1]" is valid JSON but not an
            // object, so it fails.
            jsCallback(TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json));
        } catch (JSONException e) {
            jsCallbackError(8, "result is not a json object");
        }
    }

    @Override
    public void jsCallback(JSONObject result) {
        if (result == null) {
            result = new JSONObject();
        }
        try {
            // An existing status is kept, so "fail" from failCallback or "action" from an event is
            // not overwritten. The caller's own object gets the key added.
            if (!result.has("status")) {
                result.put("status", "success");
            }
        } catch (JSONException ignored) {
            // A JSONObject accepts any string key.
        }
        sendToPage(result);
    }

    public void jsCallbackError(int errorCode, String errorMsg) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", "fail");
            result.put("errorCode", errorCode);
            result.put("errorMsg", errorMsg);
        } catch (JSONException ignored) {
            // A JSONObject accepts any string key.
        }
        sendToPage(result);
    }

    public void jsCallbackError(KNBJsErrorInfo error) {
        // error must not be null; its code and msg are used as they are.
        jsCallbackError(error.code, error.msg);
    }

    /** Fails with code -1 and the given message. */
    public void jsCallbackErrorMsg(String errorMsg) {
        jsCallbackError(-1, errorMsg);
    }

    private void sendToPage(final JSONObject result) {
        // Read once, so the posted task uses the host that was current at answer time.
        final JsHost host = mJsHost;
        // With no host or no callbackId, the answer is dropped and nothing signals it.
        if (host == null || TextUtils.isEmpty(jsBean.callbackId)) {
            return;
        }
        // Example: callbackId "12" and {"status":"success"} give
        // javascript:window.KNBCore.callback('12', {"status":"success"}); the object's text serves
        // as a JavaScript literal.
        final String js = "javascript:window.KNBCore.callback('" + jsBean.callbackId + "', " + result + ");";
        // loadJs runs on the page's thread, so the script is posted there from whatever thread
        // answered.
        host.post(new Runnable() {
            @Override
            public void run() {
                host.loadJs(js);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onDestroy() {
    }
}
