/*
 * Answers the page with a fixed status object. The result is a failure when the argument JSON is
 * null and a constant success otherwise.
 */
package com.meituan.tripBiz.library.hybrid.plugin;

import android.support.annotation.Keep;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.google.gson.Gson;
import com.meituan.android.common.performance.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class GetPosInfoJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        LogUtil.e("tripBiz", this.getClass().getName());
        JSONObject jsonObject = new JSONObject();
        // The failure path passes a JSONObject to jsCallback, while the success path passes a Gson
        // string.
        if (jsBean().argsJson == null) {
            try {
                jsonObject.put("status", "failed");
                jsonObject.put("errMsg", "argsJson is empty");
            } catch (JSONException ignored) {
            }
            jsCallback(jsonObject);
            return;
        }
        // None of the request arguments are read; success always reports deviceid "mobile".
        Map<String, String> sortedMapAll = new HashMap<>();
        sortedMapAll.put("status", "success");
        sortedMapAll.put("deviceid", "mobile");
        jsCallback(new Gson().toJson(sortedMapAll));
    }
}
