/*
 * Copies an event's name, values, time, location and id into a form where the values are a map
 * parsed from the event's JSON text rather than a string. The constructor does all copying through
 * the setters, so setVal's parsing and the time default run for each new instance.
 */
package com.meituan.android.common.analyse.mtanalyse.bean;

import android.text.TextUtils;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

//event 包装类
public class EventWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the source event's id rather than a separate counter.
     */
    private Long seq;
    private String nm;
    private HashMap<String, Object> val;
    /**
     * Seconds, stored as an int.
     */
    private int tm;
    private String loc;

    public EventWrapper(Event event) {
        Object[] args = {event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "24d618a2f362d0e62d20bf64df2563aa", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "24d618a2f362d0e62d20bf64df2563aa");
            return;
        }
        setNm(event.getNm());
        setVal(event.getVal());
        // A missing event time falls back to the current clock in seconds, so 1234567 milliseconds
        // becomes 1234.
        setTm(event.getTm() == null ? (int) (System.currentTimeMillis() / 1000) : event.getTm().intValue());
        setLoc(event.getLoc());
        setSeq(event.getId());
    }

    public Long getSeq() {
        return this.seq;
    }

    public void setSeq(Long seq) {
        this.seq = seq;
    }

    public String getNm() {
        return this.nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getLoc() {
        return this.loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    /**
     * Returns the instance's own map, so changes made by a caller show up in later reads.
     */
    public HashMap<String, Object> getVal() {
        return this.val;
    }

    public void setVal(String json) {
        Object[] args = {json};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b794bb5df14c13624342f6348b380089", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b794bb5df14c13624342f6348b380089");
            return;
        }
        // A fresh map replaces any earlier one on each call, so null, empty or unparsable text
        // always leaves val empty rather than null or stale.
        this.val = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String next = keys.next();
                    // Values keep their JSON types, so a nested object or array is stored as a
                    // JSONObject or JSONArray rather than flattened.
                    this.val.put(next, jsonObject.get(next));
                }
            }
        } catch (JSONException ignored) {
        }
    }

    public int getTm() {
        return this.tm;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }
}
