/*
 * Declares readFromJSON, which takes a JSONObject and returns nothing.
 */
package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

public interface JsonReadable {
    void readFromJSON(JSONObject json);
}
