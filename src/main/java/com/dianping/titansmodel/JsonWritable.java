/*
 * Declares writeToJSON, which returns a JSONObject for the implementing object.
 */
package com.dianping.titansmodel;

import org.json.JSONObject;

public interface JsonWritable {
    JSONObject writeToJSON();
}
