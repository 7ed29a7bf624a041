/*
 * Builds an analytics EventInfo from an action name, element id, bid and EventParams, writes it to
 * a Statistics channel, then notifies an optional EventCallback. reportEvent does this work under
 * the instance lock, using convertEventType to map the action to an event type. Each method first
 * asks PatchProxy whether a redirect is registered in changeRedirect and, if so, dispatches the
 * call to it and skips its own body.
 */
package com.dianping.widget.view;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.judas.util.LogUtil;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    public static ChangeQuickRedirect changeRedirect;
    public String version;

    private EventParams params;

    public static String defaultChannel;

    /**
     * When non-null, called after each event reportEvent writes, with the bid, element id and
     * params that were actually used.
     */
    public EventCallback callback;

    public EventTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "7a94dbeb7ee05a1f778add7abb8d2b81", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "7a94dbeb7ee05a1f778add7abb8d2b81");
            return;
        }
        this.version = "1";
        this.params = new EventParams();
    }

    public synchronized void reportEvent(Context context, String element_id, String url,
                                         int index, EventParams params, String val_act, String bid) {
        if (PatchProxy.isSupport(new Object[]{context, element_id, url, new Integer(index), params, val_act, bid}, this, changeRedirect, false, "36400a1f7cd934f903762b0f47f79ec2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, element_id, url, new Integer(index), params, val_act, bid}, this, changeRedirect, false, "36400a1f7cd934f903762b0f47f79ec2");
            return;
        }

        // Only with null params are url and index used; a caller's params keeps its own values and
        // those two arguments are ignored.
        if (params == null) {
            params = new EventParams();
            params.url = url;
            params.index = index;
        }

        EventInfo event = new EventInfo();
        if (event.val_lab == null) {
            event.val_lab = new HashMap<>();
        }

        // val_act must be non-null: convertEventType switches on it, and a switch on a null String
        // throws NullPointerException.
        event.event_type = convertEventType(val_act);

        event.val_act = val_act;

        // Integer.MAX_VALUE counts as no index, so event.index is then left unset.
        if (params.index != null && params.index != Integer.MAX_VALUE) {
            event.index = String.valueOf(params.index);
        }

        String channel = null;
        Map<String, String> val_lab = new HashMap<>();
        params.fillMap(val_lab, null);
        // lx_channel selects the output channel and index was already copied to event.index, so
        // both are removed before the labels are copied.
        channel = val_lab.get("lx_channel");
        val_lab.remove("index");
        val_lab.remove("lx_channel");

        for (Map.Entry<String, String> entry : val_lab.entrySet()) {
            // Entries with an empty key or value are dropped from the labels.
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            // custom must hold JSON object text; if it fails to parse it is logged and left out,
            // while the other labels are still copied.
            if (entry.getKey().equals("custom")) {
                try {
                    JSONObject jo = new JSONObject(entry.getValue());
                    event.val_lab.put(entry.getKey(), jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.log("Invalid custom field!");
                }
            } else {
                event.val_lab.put(entry.getKey(), entry.getValue());
            }
        }

        if (TextUtils.isEmpty(event.element_id)) {
            event.element_id = element_id;
        }

        // a null bid becomes "" only when it is used to build val_bid
        String callbackBid;
        // Example: bid "b1", element id "btn", action "tap" gives val_bid "b1_btn_tap"; with a
        // null bid it is "_btn_tap".
        if (TextUtils.isEmpty(event.val_bid) && !TextUtils.isEmpty(event.element_id)) {
            callbackBid = bid == null ? "" : bid;
            event.val_bid = callbackBid + "_" + event.element_id + "_" + val_act;
        } else {
            callbackBid = bid;
        }

        event.isAuto = 1;

        // An absent or empty lx_channel falls back to the default channel.
        if (TextUtils.isEmpty(channel)) {
            Statistics.getChannel().writeEvent(event);
        } else {
            Statistics.getChannel(channel).writeEvent(event);
        }

        LogUtil.log("In Method[contextStatisticsEvent], Event: " + event.toJson().toString());

        if (callback != null) {
            // callbackBid can still be null here when val_bid was not built from it.
            callback.onEvent(callbackBid, event.element_id, params, val_act);
        }
    }

    /**
     * Maps "tap" to "click", keeps "view" and "slide" unchanged, and returns null for any other
     * action.
     */
    private String convertEventType(String orignalVal) {
        if (PatchProxy.isSupport(new Object[]{orignalVal}, this, changeRedirect, false, "a05b72949617eb9ed3ff7c2d08ca8958", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{orignalVal}, this, changeRedirect, false, "a05b72949617eb9ed3ff7c2d08ca8958");
        }

        String eventType = null;
        switch (orignalVal) {
            case "view":
                eventType = "view";
                break;
            case "tap":
                eventType = "click";
                break;
            case "slide":
                eventType = "slide";
                break;
            default:
                break;
        }

        return eventType;
    }
}
