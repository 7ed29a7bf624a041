/*
 * Extension helpers read optional fields from org.json objects and arrays, returning null when a
 * key is absent instead of the library defaults, so callers can tell a missing field from zero,
 * false or empty. Other helpers turn a color field into a ColorInfo and copy an object's entries
 * into a HashMap.
 */
package com.dianping.picassomodule.model

import com.dianping.shield.dynamic.model.extra.ColorInfo
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.optInteger(key: String): Int? {
    if (this.has(key)) {
        // A present key with a non-numeric value still yields optInt's 0, so null means only that
        // the key is missing.
        return optInt(key)
    }
    return null
}

fun JSONObject.optBooleanOrNull(key: String): Boolean? {
    if (this.has(key)) {
        return optBoolean(key)
    }
    return null
}

fun JSONObject.optStringOrNull(key: String): String? {
    if (this.has(key)) {
        return optString(key)
    }
    return null
}

fun JSONObject.optJSONObjectOrNull(key: String): JSONObject? {
    if (this.has(key)) {
        return optJSONObject(key)
    }
    return null
}

fun JSONObject.optJSONArrayOrNull(key: String): JSONArray? {
    if (this.has(key)) {
        return optJSONArray(key)
    }
    return null
}

fun JSONArray.optJSONObjectAt(index: Int): JSONObject? {
    return optJSONObject(index)
}

fun JSONArray.optJSONArrayAt(index: Int): JSONArray? {
    return optJSONArray(index)
}

fun JSONArray.optStringAt(index: Int): String? {
    // A null fallback makes an absent or JSON-null slot return null instead of an empty string.
    return optString(index, null)
}

// A string value is a plain color, an object describes a gradient.
fun JSONObject.parseGradientColor(key: String): ColorInfo? {
    val value = this.opt(key) ?: return null
    if (value is String) {
        return ColorInfo.SolidColor(value)
    } else if (value is JSONObject) {
        // A missing start or end color becomes an empty string, while orientation stays null.
        val startColor = value.optString("startColor")
        val endColor = value.optString("endColor")
        val orientation = value.optInteger("orientation")
        return ColorInfo.CellStyle(startColor, endColor, orientation)
    } else {
        return null
    }
}

fun JSONObject.toStringMap(): HashMap<String, String> {
    val map = HashMap<String, String>()
    val keys = this.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val value = this.opt(key)
        // Numbers, booleans and nested values are dropped rather than converted.
        if (value is String) {
            map.put(key, value)
        }
    }
    return map
}

fun JSONObject.toMap(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    val keys = this.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        // Only absent keys give null here, so JSON null values are copied as JSONObject.NULL.
        this.opt(key)?.let {
            map.put(key, it)
        }
    }
    return map
}
