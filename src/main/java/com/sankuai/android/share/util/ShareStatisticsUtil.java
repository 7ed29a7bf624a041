/*
 * buildEvent wraps a model-click event for the bid and the values. setCid returns the same Event
 * so that calls can be chained. Nothing is reported until send is called.
 */
package com.sankuai.android.share.util;

import java.util.Map;

/**
 * Share result events: a model click of the given bid, sent on the page that {@code setCid} names.
 */
public class ShareStatisticsUtil {

    public static Event buildEvent(String bid, Map<String, Object> valLab) {
        return new Event(EventBuilder.createModelClickEvent(bid, valLab));
    }

    /**
     * An event being built; {@link #send()} writes it through {@link EventBuilder}.
     */
    public static class Event {
        private final EventBuilder.ReportEvent reportEvent;

        Event(EventBuilder.ReportEvent reportEvent) {
            this.reportEvent = reportEvent;
        }

        /**
         * Changes the wrapped event in place and returns this, as in buildEvent(bid,
         * vals).setCid(cid).send().
         */
        public Event setCid(String cid) {
            reportEvent.withCid(cid);
            return this;
        }

        public void send() {
            reportEvent.send();
        }
    }
}
