/*
 * Builds an IM API request from a URL and a parameter map, turning the map into the JSON request
 * body; the merge policy is kept with the request.
 */
package com.sankuai.xm.base;

import com.sankuai.xm.network.NetTask;
import com.sankuai.xm.network.httpurlconnection.merge.MergePolicy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP request of the IM server's API: its URL, the parameters that make up the JSON body, and
 * the policy by which requests of one kind are merged.
 */
public class ImRequest extends NetTask {

    /**
     * The request keeps its own copy, so later changes to the caller's map do not change it.
     */
    private final Map<String, Object> params = new HashMap<>();
    private MergePolicy mergeHandler;

    public ImRequest(String url, Map<String, Object> params) {
        super(url, null);
        // A null map leaves the parameters empty.
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public void setMergeHandler(MergePolicy mergeHandler) {
        this.mergeHandler = mergeHandler;
    }

    /** The parameters as one JSON object; a request kind with its own body overrides this. */
    public JSONObject buildRequestBody() throws JSONException {
        // With no parameters the body is an empty JSON object.
        return new JSONObject(params);
    }
}
