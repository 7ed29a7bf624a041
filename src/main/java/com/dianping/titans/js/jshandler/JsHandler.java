/*
 * JsHandlerFactory creates an implementation, binds its host and fills its JsBean before exec().
 * The host later forwards activity results and its own destruction to the handlers it keeps.
 */
package com.dianping.titans.js.jshandler;

import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

import org.json.JSONObject;

/**
 * One bridge method call: run it, answer the page, and follow the host's lifecycle.
 */
public interface JsHandler {
    JsBean jsBean();

    void setJsHost(JsHost host);

    JsHost jsHost();

    void exec();

    void jsCallback(JSONObject result);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
