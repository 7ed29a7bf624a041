/*
 * Builds analytics events on top of the statistics library's EventInfo and writes them through its
 * default channel. The three factory methods differ only in event_type, event name and sendMode.
 * In send(), sendMode decides whether the whole event object is handed over or a writer is picked
 * by event name. A caller creates an event, may set its cid with withCid, then calls send().
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class EventBuilder {

    /**
     * MGE-named view event; sendMode 0 makes send() pass the whole object to writeEvent.
     */
    public static ReportEvent createViewEvent(String bid, Map<String, Object> val_lab){
        ReportEvent reportEvent = new ReportEvent(bid,val_lab);
        reportEvent.event_type = "view";
        reportEvent.nm = EventName.MGE;
        reportEvent.sendMode = 0;
        return reportEvent;
    }

    /**
     * Same as createViewEvent except for event_type "click".
     */
    public static ReportEvent createClickEvent(String bid,Map<String,Object> val_lab){
        ReportEvent reportEvent = new ReportEvent(bid,val_lab);
        reportEvent.event_type = "click";
        reportEvent.nm = EventName.MGE;
        reportEvent.sendMode = 0;
        return reportEvent;
    }

    /**
     * sendMode 1 makes send() take the writeModelClick route, which passes bid, lab and cid as
     * separate arguments instead of the event object.
     */
    public static ReportEvent createModelClickEvent(String bid,Map<String,Object> val_lab){
        ReportEvent reportEvent = new ReportEvent(bid,val_lab);
        reportEvent.event_type = "click";
        reportEvent.nm = EventName.CLICK;
        reportEvent.sendMode = 1;
        return reportEvent;
    }


    /**
     * Each method first asks PatchProxy whether a replacement is registered in
     * changeQuickRedirect; if so the call is dispatched there and the body below is skipped.
     */
    public static class ReportEvent extends EventInfo {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 0 writes the whole event, 1 picks a writer by nm; any other value makes send() write
         * nothing.
         */
        public int sendMode = 0;
        /**
         * Passed as the channel name to every writer call in send().
         */
        private String channel = null;

        public ReportEvent(String val_bid, Map<String, Object> val_lab) {
            if (PatchProxy.isSupport(new Object[]{val_bid, val_lab}, this, changeQuickRedirect, false,
                    "220744e5b83834337928862a9de8b55b", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{val_bid, val_lab}, this, changeQuickRedirect, false,
                        "220744e5b83834337928862a9de8b55b");
            } else {
                sendMode = 0;
                this.level = EventLevel.URGENT;
                this.val_bid = val_bid;
                // A null map keeps whatever val_lab EventInfo already holds instead of overwriting
                // it with null.
                if (val_lab != null) {
                    this.val_lab = val_lab;
                }
            }
        }

        /**
         * Returns this so the cid can be set in a chain such as withCid(...).send().
         */
        public ReportEvent withCid(String val_cid) {
            this.channel = null;
            this.val_cid = val_cid;
            return this;
        }

        public void send() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "7961599e0c9520d20b541a4dd39267e6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "7961599e0c9520d20b541a4dd39267e6");
                return;
            }
            if (sendMode == 0) {
                Statistics.getChannel().writeEvent(channel, this);
            } else if (sendMode == 1) {
                // With no index the writers are called without a position argument.
                if (TextUtils.isEmpty(index)) {
                    // Only CLICK, MODEL_VIEW, PAGE_VIEW and PAGE_DISAPPEAR are written in this
                    // mode; any other nm, such as MGE, sends nothing.
                    if (nm == EventName.CLICK) {
                        Statistics.getChannel().writeModelClick(channel, val_bid, val_lab, val_cid);
                    } else if (nm == EventName.MODEL_VIEW) {
                        Statistics.getChannel().writeModelView(channel, val_bid, val_lab, val_cid);
                    } else if (nm == EventName.PAGE_VIEW) {
                        Statistics.getChannel().writePageView(channel, val_cid, val_lab);
                    } else if (nm == EventName.PAGE_DISAPPEAR) {
                        Statistics.getChannel().writePageDisappear(channel, val_lab);
                    }
                } else {
                    // A non-numeric index falls back to -1 instead of failing the send: "5" gives
                    // 5, "a1" gives -1.
                    int parsedIndex = -1;
                    try {
                        parsedIndex = Integer.parseInt(index);
                    } catch (Exception e) {
                        //ignore
                    }
                    if (nm == EventName.CLICK) {
                        Statistics.getChannel().writeModelClick(channel, val_bid, val_lab, val_cid, parsedIndex);
                    } else if (nm == EventName.MODEL_VIEW) {
                        Statistics.getChannel().writeModelView(channel, val_bid, val_lab, val_cid, parsedIndex);
                    } else if (nm == EventName.PAGE_VIEW) {
                        Statistics.getChannel().writePageView(channel, val_cid, val_lab);
                    } else if (nm == EventName.PAGE_DISAPPEAR) {
                        Statistics.getChannel().writePageDisappear(channel, val_lab);
                    }
                }
            }
        }
    }
}
