/*
 * An app-defined metric turned into the same type, metrics and tags JSON shape that the cache
 * manager reports for the other records.
 */
package com.meituan.android.common.performance.statistics.customize;

import com.meituan.android.common.performance.statistics.Entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One metric posted by the app: its type, its values and its tags, reported as
 * {"type", "metrics", "tags"} like the other records.
 */
public class CustomizeEntity extends Entity {

    private String type;
    private Map<String, Object> metrics;
    private Map<String, Object> tags;

    public void setType(String type) {
        this.type = type;
    }

    public void setMetrics(Map<String, Object> metrics) {
        this.metrics = metrics;
    }

    public void setTags(Map<String, Object> tags) {
        this.tags = tags;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            // A null map becomes an empty object, so the metrics and tags keys are always present.
            // A null type is not written, because JSONObject.put with a null value removes the
            // key.
            object.put("metrics", metrics == null ? new JSONObject() : new JSONObject(metrics));
            object.put("tags", tags == null ? new JSONObject() : new JSONObject(tags));
        } catch (JSONException ignored) {
        }
        return object;
    }
}
