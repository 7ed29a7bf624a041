/*
 * Answers a JavaScript bridge call with the Wi-Fi state from WifiTools as a JSON object under the
 * key wifiStatus. If building the JSON fails, it returns the exception's stack trace as the error
 * message instead.
 */
package com.dianping.titans.js.jshandler.wifi;

import android.util.Log;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.utils.WifiTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWifiSwitchStatusJsHandler extends BaseJsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        // When a patch is registered in changeQuickRedirect, PatchProxy runs it in place of this
        // method and the body below is skipped.
        if (PatchProxy.isSupport(
                new Object[]{}, this, changeQuickRedirect, false, "252d25a4e043c46979bcec4b79f7cfd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "252d25a4e043c46979bcec4b79f7cfd2");
            return;
        }
        try {
            boolean wifiState = WifiTools.get().getWifiState();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wifiStatus", wifiState);
            jsCallback(jsonObject);
        } catch (JSONException e) {
            jsCallbackErrorMsg(Log.getStackTraceString(e));
        }
    }
}
