/*
 * Holds only toMap, which passes the JSON object to ConversionUtil.convertJSONToMap and returns
 * the resulting map.
 */
package com.dianping.shield.dynamic.utils;

import com.meituan.android.mrn.utils.ConversionUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * Helpers of Shield's dynamic (script-driven) modules.
 */
public class DynamicUtils {

    /**
     * A script's JSON object as a map; nested objects and arrays become maps and lists.
     */
    public static Map<String, Object> toMap(JSONObject json) {
        return ConversionUtil.convertJSONToMap(json);
    }
}
