package com.meituan.android.common.statistics.channel;

import android.util.Log;

import java.util.Map;

/**
 * One business line's analytics events. The app has no analytics service, so events go to the
 * log.
 */
public class Channel {

    private static final String TAG = "Statistics";

    private final String name;

    public Channel(String name) {
        this.name = name;
    }

    /**
     * A click on a module (bid) of a page (cid).
     */
    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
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
}
