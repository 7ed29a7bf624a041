/*
 * Per-name sink for analytics events. Every write method formats its arguments into one log line
 * under the Statistics tag, starting with the channel name and a short event code. Overloads
 * without a page key or a cid forward to the fuller form with null in that place, so the missing
 * value appears in the log as null.
 */
package com.meituan.android.common.statistics.channel;

import android.util.Log;

import com.meituan.android.common.statistics.entity.EventInfo;

import java.util.Map;

/**
 * One business line's analytics events. The app has no analytics service, so events go to the
 * log.
 */
public class Channel {

    private static final String TAG = "Statistics";

    /**
     * Fixed at construction; Statistics passes the empty string for the unnamed channel, so that
     * channel's lines start with a space.
     */
    private final String name;

    public Channel(String name) {
        this.name = name;
    }

    /**
     * A click on a module (bid) of a page (cid).
     */
    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        // The code after the name marks the kind of event: MC click, MV view, PV page view, PD
        // page disappear, SC system check, ME edit, BP pay, BO order.
        Log.i(TAG, name + " MC page=" + pageInfoKey + " bid=" + bid + " cid=" + cid + " lab=" + valLab);
    }

    /**
     * A module (bid) of a page (cid) came into view.
     */
    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        Log.i(TAG, name + " MV page=" + pageInfoKey + " bid=" + bid + " cid=" + cid + " lab=" + valLab);
    }

    /**
     * A page (cid) was shown.
     */
    public void writePageView(String pageInfoKey, String cid, Map<String, Object> valLab) {
        Log.i(TAG, name + " PV page=" + pageInfoKey + " cid=" + cid + " lab=" + valLab);
    }

    /**
     * A page (cid) was left.
     */
    public void writePageDisappear(String pageInfoKey, String cid, Map<String, Object> valLab) {
        Log.i(TAG, name + " PD page=" + pageInfoKey + " cid=" + cid + " lab=" + valLab);
    }

    /**
     * A system check (bid) of a page (cid), such as a setting that was found in effect.
     */
    public void writeSystemCheck(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        Log.i(TAG, name + " SC page=" + pageInfoKey + " bid=" + bid + " cid=" + cid + " lab=" + valLab);
    }

    /**
     * A click on a module (bid) of the current page (cid).
     */
    public void writeModelClick(String bid, Map<String, Object> valLab, String cid) {
        // Forwards with a null page key, so the log line shows page=null.
        writeModelClick(null, bid, valLab, cid);
    }

    /**
     * A click on the item at a position (index) of a list module (bid) of a page (cid).
     */
    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> valLab, String cid, int index) {
        // Only the list variants add an index, placed between cid and lab.
        Log.i(TAG, name + " MC page=" + pageInfoKey + " bid=" + bid + " cid=" + cid + " index=" + index + " lab=" + valLab);
    }

    /**
     * The item at a position (index) of a list module (bid) of a page (cid) came into view.
     */
    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> valLab, String cid, int index) {
        Log.i(TAG, name + " MV page=" + pageInfoKey + " bid=" + bid + " cid=" + cid + " index=" + index + " lab=" + valLab);
    }

    /**
     * The page of the given key was left; its cid is the one its page view gave.
     */
    public void writePageDisappear(String pageInfoKey, Map<String, Object> valLab) {
        // Passes null for the cid, so the log line shows cid=null.
        writePageDisappear(pageInfoKey, null, valLab);
    }

    /**
     * A module (bid) of the current page (cid) came into view.
     */
    public void writeModelView(String bid, Map<String, Object> valLab, String cid) {
        writeModelView(null, bid, valLab, cid);
    }

    /**
     * A module (bid) of a page (cid) was edited.
     */
    public void writeModelEdit(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        Log.i(TAG, name + " ME page=" + pageInfoKey + " bid=" + bid + " cid=" + cid + " lab=" + valLab);
    }

    /**
     * A payment (bid) on the current page (cid).
     */
    public void writeBizPay(String bid, Map<String, Object> valLab, String cid) {
        writeBizPay(null, bid, valLab, cid);
    }

    /**
     * The full form, which the shorter writeBizPay reaches with a null page key.
     */
    public void writeBizPay(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        Log.i(TAG, name + " BP page=" + pageInfoKey + " bid=" + bid + " cid=" + cid + " lab=" + valLab);
    }

    /**
     * An order (bid) on the current page (cid).
     */
    public void writeBizOrder(String bid, Map<String, Object> valLab, String cid) {
        writeBizOrder(null, bid, valLab, cid);
    }

    /**
     * The full form, which the shorter writeBizOrder reaches with a null page key.
     */
    public void writeBizOrder(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        Log.i(TAG, name + " BO page=" + pageInfoKey + " bid=" + bid + " cid=" + cid + " lab=" + valLab);
    }

    /**
     * Tags under the given key that later events of the channel carry.
     */
    public void updateTag(String tag, Map<String, Object> values) {
        Log.i(TAG, name + " tag " + tag + "=" + values);
    }

    /**
     * An environment value (such as "lat"/"lng") that later events of the channel carry.
     */
    public void updateEnvironment(String key, String value) {
        Log.i(TAG, name + " env " + key + "=" + value);
    }

    /**
     * An event of any kind, on a page.
     */
    public void writeEvent(String pageInfoKey, EventInfo event) {
        // The event is printed through EventInfo.toString, not through its JSON form.
        Log.i(TAG, name + " event page=" + pageInfoKey + " " + event);
    }

    /**
     * An event with no page key.
     */
    public void writeEvent(EventInfo event) {
        // Forwards with a null page key.
        writeEvent(null, event);
    }
}
