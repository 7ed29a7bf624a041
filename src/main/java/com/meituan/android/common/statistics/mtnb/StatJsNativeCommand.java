/*
 * Handles the bridge call whose method name is "log". It parses the message's JSON payload, reads
 * its "data" string and passes it to Statistics.JsToNative. The outcome goes back through the
 * bridge given by setJsBridge, as a JSON string keyed by the message's callback id. Other method
 * names are ignored, and the body returns an empty string, so replies travel only through the
 * bridge callback.
 */
package com.meituan.android.common.statistics.mtnb;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatJsNativeCommand implements JsNativeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;
    private JsNativeBridge jsNativeBridge;

    private static final String METHOD_LOG = "log";

    private static final String KEY_DATA = "data";
    private static final String KEY_STATUS = "status";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CALLBACK_ID = "callbackId";

    private static final String SUCCESS_MESSAGE = "success!";
    private static final String ERROR_MESSAGE = "server error!";

    public void addListener(Listener listener) {

    }

    public String getVersion() {
        return "1.0";
    }

    public void init() {

    }

    public String execute(JsMessage jsMessage) {
        // When PatchProxy reports a replacement through changeQuickRedirect, its result is
        // returned and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{jsMessage}, this,
                changeQuickRedirect, false, "ae47df32aae22e9bec133a390fc4e5bb",
                6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsMessage}, this,
                    changeQuickRedirect, false, "ae47df32aae22e9bec133a390fc4e5bb");
        }
        if (METHOD_LOG.equals(jsMessage.getMethodName())) {
            Map<String, Object> resultMap = new HashMap<>();
            // The callback id is stored before the try, so both success and error replies reach
            // the right JS callback.
            resultMap.put(KEY_CALLBACK_ID, jsMessage.getCallbackId());
            try {
                JSONObject jsonObject = new JSONObject(jsMessage.getData());
                // A missing "data" key throws, which lands in the catch and yields the status-1
                // reply.
                String log = jsonObject.getString(KEY_DATA);

                String ret = Statistics.JsToNative(log);
                JSONObject responseJson = new JSONObject();
                if (!TextUtils.isEmpty(ret)) {
                    // ret must be JSON object text: "{\"a\":1}" becomes data {"a":1}, while
                    // anything else throws and is answered with status 1.
                    responseJson.put(KEY_DATA, new JSONObject(ret));
                    responseJson.put(KEY_STATUS, 0);
                    responseJson.put(KEY_MESSAGE, SUCCESS_MESSAGE);
                    resultMap.put(KEY_DATA, responseJson);
                } else {
                    responseJson.put(KEY_STATUS, 1);
                    responseJson.put(KEY_MESSAGE, ERROR_MESSAGE);
                    resultMap.put(KEY_DATA, responseJson);
                }
            } catch (Exception e) {
                LogUtil.e("statistics", "StatJsNativeCommand - execute: " + e.getMessage(), e);
                // A fresh map keeps any partly filled responseJson out of the error reply.
                Map<String, Object> map = new HashMap<>();
                map.put(KEY_STATUS, 1);
                map.put(KEY_MESSAGE, ERROR_MESSAGE);
                resultMap.put(KEY_DATA, map);
            }
            // jsNativeBridge must already be set through setJsBridge by this point.
            jsNativeBridge.jsResponseCallback(JsonUtil.mapToJSONString(resultMap));
        }

        return "";
    }

    public void setJsBridge(JsNativeBridge jsNativeBridge) {
        this.jsNativeBridge = jsNativeBridge;
    }
}
