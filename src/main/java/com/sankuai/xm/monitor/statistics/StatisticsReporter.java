/*
 * Adds each transfer's upload and download sizes to a per-day, per-type total kept in a static
 * map. A StatisticsEvent is filled through chained setters, and its report call turns the gathered
 * sizes into one add. add is synchronized on the class, so concurrent reports don't lose counts.
 */
package com.sankuai.xm.monitor.statistics;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's traffic statistics: each reported transfer adds its bytes to today's DayTraffic,
 * under the transfer's type. The days stay in memory: the upload of statistics is the
 * monitoring service's, which this build does not have.
 */
public class StatisticsReporter {

    /**
     * Keyed by the local date as text; entries are never removed here.
     */
    private static final Map<String, DayTraffic> DAYS = new HashMap<>();

    static synchronized void add(int type, long upload, long download) {
        // A new formatter is made on each call. The default time zone picks the day, so two
        // transfers on either side of local midnight land in different entries.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        DayTraffic day = DAYS.get(date);
        if (day == null) {
            day = new DayTraffic();
            day.setDate(date);
            DAYS.put(date, day);
        }
        DayTraffic.Traffic traffic = day.getTraffic(type);
        // A null from getTraffic means this type has no total yet today.
        if (traffic == null) {
            traffic = new DayTraffic.Traffic();
            day.putTraffic(type, traffic);
        }
        traffic.setUploadSize(traffic.getUploadSize() + upload);
        traffic.setDownloadSize(traffic.getDownloadSize() + download);
    }

    /** One transfer: its URL, headers, type and length, counted when report is called. */
    public static class StatisticsEvent {
        private URL url;
        private int type;
        private long requestHeaderSize;
        private long responseHeaderSize;
        private long contentLength;

        public static StatisticsEvent create() {
            return new StatisticsEvent();
        }

        public StatisticsEvent url(URL url) {
            this.url = url;
            return this;
        }

        public StatisticsEvent type(int type) {
            this.type = type;
            return this;
        }

        public StatisticsEvent requestHeaders(Map<String, List<String>> headers) {
            this.requestHeaderSize = headerSize(headers);
            return this;
        }

        public StatisticsEvent responseHeaders(Map<String, List<String>> headers) {
            this.responseHeaderSize = headerSize(headers);
            return this;
        }

        public StatisticsEvent contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        /** Request line and headers count as upload; response headers and body as download. */
        public void report() {
            long upload = requestHeaderSize + (url == null ? 0 : url.toString().length());
            add(type, upload, responseHeaderSize + contentLength);
        }

        /**
         * Counts only the characters of names and values, with no separators. If a map puts the
         * status line under a null key, as HttpURLConnection's getHeaderFields does, that key adds
         * nothing, but the status line itself is counted.
         */
        private static long headerSize(Map<String, List<String>> headers) {
            long size = 0;
            if (headers == null) {
                return size;
            }
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                size += entry.getKey() == null ? 0 : entry.getKey().length();
                if (entry.getValue() != null) {
                    for (String value : entry.getValue()) {
                        size += value == null ? 0 : value.length();
                    }
                }
            }
            return size;
        }
    }
}
