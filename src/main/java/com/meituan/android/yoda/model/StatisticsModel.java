/*
 * Wraps an ICollection of event fields and writes click, edit and view events as single log lines
 * through MFLog. ICollectionImpl is a plain holder of those fields with setters that can be
 * chained. ErrorStorage is one shared instance that writes parse failures as warnings. A caller
 * fills an ICollectionImpl, passes it to create, then calls writeMC, writeME or writeMV. Each
 * write reads the collection at that moment, so later setter calls change what the next event
 * logs.
 */
package com.meituan.android.yoda.model;

import android.util.Log;

import com.meituan.android.yoda.util.MFLog;

/**
 * One analytics event of a verification page (a click, bid and page cid), and the store of
 * parse errors. The host app has no analytics service, so events go to the log.
 */
public final class StatisticsModel {

    private static final String TAG = "YodaStatistics";

    /**
     * Shared rather than copied, because the model reads it again on every write.
     */
    private final ICollection mCollection;

    private StatisticsModel(ICollection collection) {
        mCollection = collection;
    }

    public static StatisticsModel create(ICollection collection) {
        return new StatisticsModel(collection);
    }

    /**
     * Writes a module click event.
     */
    public void writeMC() {
        write("MC");
    }

    /**
     * Logs only bid, page cid, confirm type and action; request code, duration and page info key
     * are never written. With bid b1, cid c1, type 3 and action a, the MC line reads MC bid=b1
     * cid=c1 type=3 action=a. A null collection writes nothing.
     */
    private void write(String event) {
        if (mCollection != null) {
            MFLog.t(TAG, event + " bid=" + mCollection.getBid() + " cid=" + mCollection.getPageCid()
                    + " type=" + mCollection.getConfirmType() + " action=" + mCollection.getAction());
        }
    }

    /**
     * Writes a module edit event (a field took the focus).
     */
    public void writeME() {
        write("ME");
    }

    /**
     * Writes a module view event (a part of the page was shown).
     */
    public void writeMV() {
        write("MV");
    }

    /**
     * The fields that an analytics event carries.
     */
    public interface ICollection {

        /**
         * Every setter returns the collection, so calls can be chained.
         */
        ICollection setBid(String bid);

        String getBid();

        ICollection setConfirmType(int confirmType);

        int getConfirmType();

        ICollection setRequestCode(String requestCode);

        String getRequestCode();

        ICollection setPageDuration(long duration);

        long getPageDuration();

        ICollection setAction(String action);

        String getAction();

        ICollection setPageCid(String pageCid);

        String getPageCid();

        ICollection setPageInfoKey(String pageInfoKey);

        String getPageInfoKey();
    }

    /**
     * Holds an event's fields.
     */
    public static class ICollectionImpl implements ICollection {

        /**
         * Fields that were never set stay null, or zero for confirmType and pageDuration, and a
         * write shows them that way.
         */
        private String bid;
        private int confirmType;
        private String requestCode;
        private long pageDuration;
        private String action;
        private String pageCid;
        private String pageInfoKey;

        @Override
        public ICollection setBid(String bid) {
            this.bid = bid;
            return this;
        }

        @Override
        public String getBid() {
            return bid;
        }

        @Override
        public ICollection setConfirmType(int confirmType) {
            this.confirmType = confirmType;
            return this;
        }

        @Override
        public int getConfirmType() {
            return confirmType;
        }

        @Override
        public ICollection setRequestCode(String requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public String getRequestCode() {
            return requestCode;
        }

        @Override
        public ICollection setPageDuration(long duration) {
            this.pageDuration = duration;
            return this;
        }

        @Override
        public long getPageDuration() {
            return pageDuration;
        }

        @Override
        public ICollection setAction(String action) {
            this.action = action;
            return this;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public ICollection setPageCid(String pageCid) {
            this.pageCid = pageCid;
            return this;
        }

        @Override
        public String getPageCid() {
            return pageCid;
        }

        @Override
        public ICollection setPageInfoKey(String pageInfoKey) {
            this.pageInfoKey = pageInfoKey;
            return this;
        }

        @Override
        public String getPageInfoKey() {
            return pageInfoKey;
        }
    }

    /**
     * Keeps a record of data that could not be parsed.
     */
    public static final class ErrorStorage {

        /**
         * Created eagerly as the single instance; it keeps no state, so instance() simply returns
         * it.
         */
        private static final ErrorStorage INSTANCE = new ErrorStorage();

        public static ErrorStorage instance() {
            return INSTANCE;
        }

        public void store(String message, Object where, String data) {
            // Logs the simple class name of where, or null when where is null, followed by the
            // data. With a StatisticsModel passed as where, the line reads message in
            // StatisticsModel: data.
            Log.w(TAG, message + " in " + (where == null ? null : where.getClass().getSimpleName()) + ": " + data);
        }
    }
}
