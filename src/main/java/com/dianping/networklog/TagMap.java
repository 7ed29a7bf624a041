/*
 * Holds two thread-safe string maps and merges them into one parameter map. commonParams are
 * copied in as flat entries. All tags are packed into a single JSON string stored under the key
 * "tag".
 */
package com.dianping.networklog;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TagMap {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Flat parameters copied directly into getAllParams output.
     */
    private ConcurrentHashMap<String, String> commonParams;
    /**
     * Entries that are serialised together into the "tag" JSON string.
     */
    private ConcurrentHashMap<String, String> tags;

    public TagMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "796938210b22642adc5efa3cd3ccbbee", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "796938210b22642adc5efa3cd3ccbbee");
            return;
        }
        commonParams = new ConcurrentHashMap<>();
        tags = new ConcurrentHashMap<>();
    }

    public String tagsToJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c5f615d01bf7eac37ff6ae211612c30", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c5f615d01bf7eac37ff6ae211612c30");
        }
        JSONObject jsonObject = new JSONObject();
        // Empty tags give "" rather than "{}". A JSONException also gives "", discarding any
        // partial object.
        if (!tags.isEmpty()) {
            // ConcurrentHashMap iteration is weakly consistent, so entries added during the loop
            // may or may not appear.
            Iterator<Map.Entry<String, String>> iterator = tags.entrySet().iterator();
            try {
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public Map<String, String> getAllParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4144d4fb663a7007280b86f9bd25363c", 6917529027641081856L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4144d4fb663a7007280b86f9bd25363c");
        }
        Map<String, String> params = new HashMap<>();
        // 添加公共标签.
        params.putAll(commonParams);

        String tag = tagsToJson();
        // The "tag" key is present only when tagsToJson produced a non-empty string.
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        return params;
    }
}
