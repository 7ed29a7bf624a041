/*
 * Filled by JsHandlerFactory.createJsHandler, which sets argsJson to an empty object when args is
 * empty or not a JSON object.
 */
package com.dianping.titans.js;

import org.json.JSONObject;

/**
 * One call from the page: the bridge method, its arguments (as text and parsed) and the id that
 * the answer is sent back under.
 */
public class JsBean {
    public String method;
    public String args;
    public JSONObject argsJson;
    public String callbackId;
}
