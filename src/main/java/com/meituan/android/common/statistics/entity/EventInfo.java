/*
 * Mutable event record whose public fields the caller sets directly. toJson and toString give two
 * views of the same fields for logging.
 */
package com.meituan.android.common.statistics.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One analytics event, written to a channel with Channel.writeEvent: its kind (nm), the module
 * (val_bid) and page (val_cid) it belongs to, its labels (val_lab) and where it came from.
 */
public class EventInfo {
    public EventName nm;
    /**
     * Defaults to NORMAL; only toString shows the level, and toJson leaves it out.
     */
    public EventLevel level = EventLevel.NORMAL;
    public String element_id;
    public String event_type;
    public String index;
    public String val_act;
    public String val_bid;
    public String val_cid;
    public Map<String, Object> val_lab;
    /** How the event was made: 0 by the framework, other values by the page's own code. */
    public int isAuto;

    /** The event's fields as JSON, for logs. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The enum constant is written as its name. A null value removes the key, because put
            // with null drops it, so the same applies to the text fields below.
            json.put("nm", nm == null ? null : nm.toString());
            json.put("element_id", element_id);
            json.put("event_type", event_type);
            json.put("index", index);
            json.put("val_act", val_act);
            json.put("val_bid", val_bid);
            json.put("val_cid", val_cid);
            // The labels become a nested object, and a null map leaves the key out.
            json.put("val_lab", val_lab == null ? null : new JSONObject(val_lab));
            // A primitive, so this key is always present and reads 0 when unset.
            json.put("isAuto", isAuto);
        } catch (JSONException e) {
            // keys are never null
        }
        return json;
    }

    @Override
    public String toString() {
        return nm + " bid=" + val_bid + " cid=" + val_cid + " type=" + event_type + " element=" + element_id
                + " index=" + index + " auto=" + isAuto + " level=" + level + " lab=" + val_lab;
    }
}
