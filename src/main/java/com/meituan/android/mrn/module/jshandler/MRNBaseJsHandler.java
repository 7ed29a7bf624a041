/*
 * Extends the KNB base JS handler with two helpers, one reading the current call's JSON arguments
 * and one reading the host page's activity. Each subclass must also return a signature.
 */
package com.meituan.android.mrn.module.jshandler;

import android.app.Activity;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONObject;

/**
 * Base of MRN's KNB JS handlers: the call's parameters, the page's activity, and the signature that
 * each handler states.
 */
public abstract class MRNBaseJsHandler extends BaseJsHandler {

    public abstract String getSignature();

    /**
     * The call's arguments as JSON.
     */
    protected JSONObject getParamJSONObject() {
        return jsBean().argsJson;
    }

    /**
     * The activity of the page that made the call, or null when it has none.
     */
    protected Activity getCurrentActivity() {
        JsHost host = jsHost();
        // jsHost() can be null, so the host is read once and checked before it is asked for its
        // activity.
        return host == null ? null : host.getActivity();
    }
}
