/*
 * Records analytics events in a local database, tells listeners about them, and uploads stored
 * events in batches over HTTP. logEvent builds an Event stamped in seconds and inserts it through
 * DbController. onEventLogged then notifies the EventListeners and asks the ReportStrategies
 * whether to upload; a yes starts an EventReportTask unless mIsReporting shows one already
 * running. onStart and onStop count live activities and log "start" and "quit" events when that
 * count leaves or returns to zero. Every upload posts a form holding a type and a JSON content map
 * built from the interceptors plus task-specific data, gzipped above 10240 bytes, and counts a
 * JSON reply whose status is 200 as success. Almost every method first offers the call to
 * PatchProxy and, when it reports support, returns the dispatched result instead of running its
 * own body.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.analyse.mtanalyse.bean.EventWrapper;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.meituan.android.common.analyse.mtanalyse.interfaces.JsonSerializer;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 数据库表里、发给server，用秒
 */
public class Analyzer {

    /**
     * Database file name handed to DbOpenHelper.getInstance; a different name opens a different
     * store, so events already saved under this one would no longer be read.
     */
    private static final String DB_NAME = "meituan_analyse.db";

    private static final String URL = "http://report.example/data/collect.json";

    /**
     * Used in place of URL only while mIsDebug is true; httpPost reads the flag each time it
     * builds a request.
     */
    private static final String DEBUG_URL = "http://192.168.2.228/data/collect.json";

    /**
     * Start time in seconds of the current foreground session, taken from the "start" event and
     * sent back as "st" inside the matching "quit" event.
     */
    private int mStartTime;

    /**
     * Run in list order on one shared map for every upload: the defaults first, then any added
     * later, so a later interceptor can overwrite a key written by an earlier one.
     */
    private List<AnalyseInterceptor> mInterceptors;

    /**
     * Each is asked about every logged event, and one positive answer is enough to trigger an
     * upload.
     */
    private List<ReportStrategy> mReportStrategies;

    /**
     * A HashSet, so registering the same listener twice keeps one entry, and the notification
     * order is not defined.
     */
    private Set<EventListener> mEventListeners;

    private Set<StartQuitEventListener> mStartQuitEventListeners;

    private DbController dbController;

    private JsonSerializer mJsonSerializer;

    private HttpClient mHttpClient;

    /**
     * True from the moment report wins compareAndSet until EventReportTask.onPostExecute clears
     * it, so at most one event upload is started at a time.
     */
    private AtomicBoolean mIsReporting;

    /**
     * Ids of events that were uploaded but could not be deleted afterwards. The next
     * EventReportTask retries deleting them first, and if that fails again it only queries rows
     * with a larger id.
     */
    private List<Long> mFailedList;

    /**
     * Upper limit on how many events one POST carries, passed to dbController.query.
     */
    public static final int MAX_REPORT_EVENT_AMOUNT = 100;

    private boolean mIsDebug;

    /**
     * Number of activities between onStart and onStop; the moves between 0 and 1 mark session
     * start and quit.
     */
    private int mActivitysAlive;

    public Analyzer(Context app, JsonSerializer orderSerializer, HttpClient mHttpClient) {
        // When PatchProxy.isSupport accepts the call, accessDispatch handles it and the
        // constructor body below does not run.
        if (PatchProxy.isSupport(new Object[]{app, orderSerializer, mHttpClient}, this, changeQuickRedirect, false, "c1b2faec90f700a63075015d9b2076c4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{app, orderSerializer, mHttpClient}, this, changeQuickRedirect, false, "c1b2faec90f700a63075015d9b2076c4");
            return;
        }
        // dbController and both lists must exist before the two addDefault calls, because those
        // calls append to the lists and CountReportStrategy receives dbController.
        dbController = new DbController(DbOpenHelper.getInstance(app, DB_NAME));
        mInterceptors = new ArrayList<AnalyseInterceptor>();
        mReportStrategies = new ArrayList<ReportStrategy>();
        mEventListeners = new HashSet<EventListener>();
        mStartQuitEventListeners = new HashSet<StartQuitEventListener>();
        mJsonSerializer = orderSerializer;
        this.mHttpClient = mHttpClient;
        mIsReporting = new AtomicBoolean(false);
        mFailedList = new ArrayList<Long>();
        addDefaultInterceptors(app);
        addDefaultReportStrategies(app);
    }

    public void setDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    private void addDefaultInterceptors(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "939678f2ecf6de8a34f4b9c930ee51ad", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "939678f2ecf6de8a34f4b9c930ee51ad");
            return;
        }
        // Device info is processed before app info, so a key set by both ends with the app info
        // value.
        mInterceptors.add(new DeviceInfoInterceptor(context));
        mInterceptors.add(new AppInfoInterceptor(context));
    }

    /**
     * Public and not idempotent: calling it again appends a second copy of each default strategy.
     */
    public void addDefaultReportStrategies(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d9f6f1def821c41f77a5e5b3b6eee657", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d9f6f1def821c41f77a5e5b3b6eee657");
            return;
        }
        mReportStrategies.add(new QuitEventReportStrategy());
        mReportStrategies.add(new CountReportStrategy(dbController));
        mReportStrategies.add(new OrderEventReportStrategy());
    }

    public void addInterceptors(List<AnalyseInterceptor> interceptors) {
        if (PatchProxy.isSupport(new Object[]{interceptors}, this, changeQuickRedirect, false, "3caf173ef913d08b8bef1908d204870a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{interceptors}, this, changeQuickRedirect, false, "3caf173ef913d08b8bef1908d204870a");
            return;
        }
        // Appends after the defaults; ArrayList.addAll throws NullPointerException if the list
        // passed is null.
        mInterceptors.addAll(interceptors);
    }

    public void addReportStrategies(List<ReportStrategy> strategies) {
        if (PatchProxy.isSupport(new Object[]{strategies}, this, changeQuickRedirect, false, "3fa1c2e54d0db616cd972321d793773f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{strategies}, this, changeQuickRedirect, false, "3fa1c2e54d0db616cd972321d793773f");
            return;
        }
        mReportStrategies.addAll(strategies);
    }

    public void addReportStrategie(ReportStrategy strategy) {
        if (PatchProxy.isSupport(new Object[]{strategy}, this, changeQuickRedirect, false, "75790f2007e454fe5b7219c843b95aaa", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{strategy}, this, changeQuickRedirect, false, "75790f2007e454fe5b7219c843b95aaa");
            return;
        }
        mReportStrategies.add(strategy);
    }

    public void registerEventListener(EventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "3f5c81d048626d528c46e6783f5f1a28", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "3f5c81d048626d528c46e6783f5f1a28");
            return;
        }
        // A null listener is rejected here instead of being stored in the set and failing later
        // during notification.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        mEventListeners.add(listener);
    }

    public void unRegisterEventListener(EventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "d1fff7a6ba6ce1c7942e32dce8877a47", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "d1fff7a6ba6ce1c7942e32dce8877a47");
            return;
        }
        // Removing a listener that was never registered has no effect.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        mEventListeners.remove(listener);
    }

    public void registerStartQuitEventListener(StartQuitEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "73da8904259d45574f4a6daa541bfaf0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "73da8904259d45574f4a6daa541bfaf0");
            return;
        }
        // Same null rule as for EventListener; a duplicate registration is absorbed by the set.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        this.mStartQuitEventListeners.add(listener);
    }

    public void unregisterStartQuitEventListener(StartQuitEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "b1db1bdd472ae21967ec5e48722b10f8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "b1db1bdd472ae21967ec5e48722b10f8");
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        this.mStartQuitEventListeners.remove(listener);
    }

    /**
     * Example: activity A starts with a count of 0, so a "start" event is logged and the count
     * becomes 1. Activity B then starts, logs nothing, and the count becomes 2.
     */
    public void onStart(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "f40b095bf9ea571f00679a70c90eac9c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "f40b095bf9ea571f00679a70c90eac9c");
            return;
        }
        if (this.mActivitysAlive == 0) {
            Event e = logEvent("start", null);
            // logEvent only returns null for the name "MPT", so the "start" event is never null
            // here.
            mStartTime = e.getTm();
            for (StartQuitEventListener listener : mStartQuitEventListeners) {
                listener.onStart(e, activity);
            }
        }
        this.mActivitysAlive += 1;
    }

    public void onStop(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "cf8a3d20dceb39718875b5dae4b79103", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "cf8a3d20dceb39718875b5dae4b79103");
            return;
        }
        // Continuing the example: A stops and the count drops from 2 to 1, so nothing is logged. B
        // stops and the count reaches 0, so a "quit" event is logged with "st" set to the start
        // time saved earlier.
        this.mActivitysAlive -= 1;
        if (this.mActivitysAlive == 0) {
            Map map = new HashMap();
            map.put("st", this.mStartTime);
            // The map goes through createEvent, so "st" reaches the database as part of the
            // serialized val string.
            Event e = logEvent("quit", map);
            for (StartQuitEventListener listener : mStartQuitEventListeners) {
                listener.onQuit(e, activity);
            }
        }
    }

    /**
     * log event时调用
     */
    private void onEventLogged(Event event) {
        // Runs synchronously on the caller's thread right after the insert; only the upload itself
        // moves to a background thread.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "57fe50d8b49e8d5d37ea13104434b5a8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "57fe50d8b49e8d5d37ea13104434b5a8");
            return;
        }
        // Listeners are told about the event before any strategy is asked, whether or not an
        // upload follows.
        for (EventListener listener : mEventListeners) {
            listener.onEventLogged(event);
        }
        boolean shouldReport = false;
        // Because of the short-circuit ||, once a strategy returns true the later strategies are
        // not asked about this event.
        for (ReportStrategy strategy : mReportStrategies) {
            // 只要一个策略认为需要上报，便上报
            shouldReport = shouldReport || strategy.needReport(event);
        }
        if (shouldReport) {
            // Fires at most one upload; if one is already running, this event waits in the table
            // until a later trigger.
            report();
        }
    }

    /**
     * Starts a separate InfoReportTask for each call, without checking mIsReporting, so info posts
     * can run alongside an event upload. Its result is neither stored nor retried.
     */
    public void reportInfo(Map<String, Object> info, String actionName) {
        if (PatchProxy.isSupport(new Object[]{info, actionName}, this, changeQuickRedirect, false, "b2698fb4e1d3b8cf8b79225ede798c33", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{info, actionName}, this, changeQuickRedirect, false, "b2698fb4e1d3b8cf8b79225ede798c33");
            return;
        }
        new InfoReportTask(info, actionName).exe();
    }

    public Event logEvent(String name, Map<String, Object> val) {
        if (PatchProxy.isSupport(new Object[]{name, val}, this, changeQuickRedirect, false, "62a007760c92208cd6ba24a10fbb645e", 6917529027641081856L)) {
            // Dispatched calls return PatchProxy's Event instead of running the body below.
            return (Event) PatchProxy.accessDispatch(new Object[]{name, val}, this, changeQuickRedirect, false, "62a007760c92208cd6ba24a10fbb645e");
        }
        // A null or empty name is still logged; only a name equal to "MPT" ignoring case is
        // dropped. For example, "mpt" gives false for isEmpty and false for the negated match, so
        // the method returns null.
        if (TextUtils.isEmpty(name) || !name.equalsIgnoreCase("MPT")) {
            Event event = createEvent(name, val);
            // The row is inserted before onEventLogged runs, so an upload triggered by this event
            // can query the table and find the event already there.
            dbController.insert(event);
            onEventLogged(event);
            return event;
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private Event createEvent(String name, Map<String, Object> val) {
        if (PatchProxy.isSupport(new Object[]{name, val}, this, changeQuickRedirect, false, "c151d9db84a67b36c034f546136301a8", 6917529027641081856L)) {
            return (Event) PatchProxy.accessDispatch(new Object[]{name, val}, this, changeQuickRedirect, false, "c151d9db84a67b36c034f546136301a8");
        }
        Event event = new Event();
        event.setNm(name);
        // The time is kept in whole seconds: 5,000,999 ms gives 5,000 once the integer division
        // drops the remaining 999 ms.
        event.setTm((int) (System.currentTimeMillis() / 1000));
        if (val == null) {
            // A null map is stored as an empty string rather than being passed to the serializer.
            event.setVal("");
        } else {
            event.setVal(mJsonSerializer.serialize(val));
        }
        return event;
    }

    private void report() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8c4e1fa409b684af945ae1c32017a8e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8c4e1fa409b684af945ae1c32017a8e");
            return;
        }
        // Only the caller that flips the flag from false to true starts a task; any concurrent
        // caller sees true and returns.
        if (mIsReporting.compareAndSet(false, true)) {
            new EventReportTask().exe();
        }
    }

    /**
     * Returns a fresh map on each call, filled by the interceptors in list order.
     */
    public Map<String, Object> getContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58f719b70a1fd8a33a28f1fa881fe22c", 6917529027641081856L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58f719b70a1fd8a33a28f1fa881fe22c");
        }
        Map<String, Object> result = new HashMap<String, Object>();
        // 迭代器不能为null
        if (mInterceptors == null) {
            return result;
        }
        for (AnalyseInterceptor interceptor : mInterceptors) {
            interceptor.process(result);
        }
        return result;
    }

    /**
     * Posts one map made of the interceptor data merged with the caller's info, sent as a single
     * request.
     */
    private class InfoReportTask extends ReportTask {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Map<String, Object> info;

        /**
         * type becomes the form's "type" field, so the caller's actionName travels as that field.
         */
        private InfoReportTask(Map<String, Object> info, String type) {
            super(type);
            if (PatchProxy.isSupport(new Object[]{Analyzer.this, info, type}, this, changeQuickRedirect, false, "a5bdf5c6de41064fb1f0cf70f9b0f3a3", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{Analyzer.this, info, type}, this, changeQuickRedirect, false, "a5bdf5c6de41064fb1f0cf70f9b0f3a3");
                return;
            }
            this.info = info;
        }

        @Override
        public Map<String, Object> getContent() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa1bc37dd226b7206d6c59345411e591", 6917529027641081856L)) {
                return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa1bc37dd226b7206d6c59345411e591");
            }
            Map<String, Object> content = super.getContent();
            if (info != null) {
                // putAll runs after the interceptors, so an info key with the same name as an
                // interceptor key replaces the interceptor's value.
                content.putAll(info);
            }
            return content;
        }
    }

    /**
     * Posts events of type "stat" in batches of up to MAX_REPORT_EVENT_AMOUNT until the table is
     * empty, a post fails, or a delete fails.
     */
    private class EventReportTask extends ReportTask {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The batch being posted; it is set before httpPost so that getContent can place it in
         * "evs".
         */
        private List<Event> events;

        public EventReportTask() {
            super("stat");
            if (PatchProxy.isSupport(new Object[]{Analyzer.this}, this, changeQuickRedirect, false, "4d99e9d170dd5bbf226345e40717d28c", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{Analyzer.this}, this, changeQuickRedirect, false, "4d99e9d170dd5bbf226345e40717d28c");
                return;
            }
        }

        @Override
        public Boolean doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "483212fa11c3def19923fe4e1e03a17b", 6917529027641081856L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "483212fa11c3def19923fe4e1e03a17b");
            }
            while (true) {
                String selection = null;
                String[] selectionArgs = null;
                if (mFailedList != null && mFailedList.size() > 0) {
                    // Example: with mFailedList = [7, 8, 9], a successful delete clears the list
                    // and the query is unfiltered. A failed delete keeps the list and filters on
                    // "_id > 9", so those rows, already uploaded, are not sent again.
                    if (!dbController.deleteById(mFailedList)) {
                        selection = "_id > ?";
                        selectionArgs = new String[1];
                        selectionArgs[0] = String.valueOf(mFailedList.get(mFailedList.size() - 1));
                    } else {
                        mFailedList.clear();
                    }
                }
                // With no filter this reads whatever the table holds, up to 100 rows.
                List<Event> events = dbController.query(selection, selectionArgs, MAX_REPORT_EVENT_AMOUNT);
                if (events == null || events.size() == 0) {
                    return true;
                }
                this.events = events;
                // On a false result the code drops to the final return true and the batch stays in
                // the table, to be sent again by the next report call.
                boolean result = httpPost();
                if (result) {
                    boolean deleted = dbController.delete(events);
                    if (!deleted) {
                        // Ids are added only once, so repeated delete failures do not grow the
                        // list with duplicates.
                        for (int i = 0; i < events.size(); i++) {
                            Long id = events.get(i).getId();
                            if (!mFailedList.contains(id)) {
                                mFailedList.add(id);
                            }
                        }
                        return true;
                    } else {
                        // After a clean delete the loop continues while rows remain, emptying a
                        // backlog of 250 events in three posts of 100, 100 and 50.
                        if (dbController.count() > 0) {
                            continue;
                        }
                    }
                }
                return true;
            }
        }

        @Override
        public Map<String, Object> getContent() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c94f6facdde7100fa35de5110e8f455a", 6917529027641081856L)) {
                return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c94f6facdde7100fa35de5110e8f455a");
            }
            Map<String, Object> content = super.getContent();
            List<EventWrapper> eventWrappers = new ArrayList<EventWrapper>();
            if (events != null) {
                for (Event e : events) {
                    eventWrappers.add(new EventWrapper(e));
                }
            }
            // "evs" is always present; it holds an empty list if no batch has been set.
            content.put("evs", eventWrappers);
            return content;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "812cc1a4001278a9332c8a78fdec52f4", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "812cc1a4001278a9332c8a78fdec52f4");
                return;
            }
            super.onPostExecute(aBoolean);
            mIsReporting.set(false);
        }
    }

    /**
     * Base upload task: it posts one form of type plus serialized content, and subclasses change
     * only what getContent returns.
     */
    private class ReportTask extends android.os.AsyncTask<Void, Void, Boolean> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String type;

        private ReportTask(String type) {
            if (PatchProxy.isSupport(new Object[]{Analyzer.this, type}, this, changeQuickRedirect, false, "67f0ce4b73a1c0c069815a7ac405cdc3", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{Analyzer.this, type}, this, changeQuickRedirect, false, "67f0ce4b73a1c0c069815a7ac405cdc3");
                return;
            }
            this.type = type;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "8133513a432a9e57016f2a131bd23a09", 6917529027641081856L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "8133513a432a9e57016f2a131bd23a09");
            }
            return httpPost();
        }

        /**
         * Returns true only when the reply parses as JSON with status 200. A null response, a
         * non-200 status, an unparsable body or any Throwable along the way leaves the result
         * false.
         */
        public boolean httpPost() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1dd1be9da0b7f657b13f4b26998f258c", 6917529027641081856L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1dd1be9da0b7f657b13f4b26998f258c");
            }
            boolean result = false;
            HttpEntity entity = null;
            HttpPost httpPost = new HttpPost(mIsDebug ? DEBUG_URL : URL);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("type", type));
            // getContent runs here on the background thread, so a subclass's data is read at post
            // time, not when the task is created.
            nameValuePairs.add(new BasicNameValuePair("content", mJsonSerializer.serialize(getContent())));
            try {
                HttpEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                // The form is encoded as UTF-8 and then wrapped, so bodies longer than 10240 bytes
                // are sent gzipped with a matching Content-Encoding header.
                httpPost.setEntity(new GzipCompressingEntity(formEntity));
                HttpResponse response = mHttpClient.execute(httpPost);
                if (response != null) {
                    entity = response.getEntity();
                    String responseString = EntityUtils.toString(entity);
                    JSONObject json = new JSONObject(responseString);
                    // optInt returns 0 when "status" is missing, so a reply without it counts as a
                    // failure.
                    if (json.optInt("status") == 200) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } catch (Throwable e) {
                //此处异常信息不进行上报
            } finally {
                // 保证释放链接到连接池
                if (entity != null) {
                    try {
                        // Consuming the entity returns the connection to the client's pool even
                        // after a parse failure; an IOException here is ignored and does not
                        // change the result.
                        entity.consumeContent();
                    } catch (IOException e) {
                    }
                }
            }
            return result;
        }

        public Map<String, Object> getContent() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d6dee88040c0c5137ad242586297cb5", 6917529027641081856L)) {
                return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d6dee88040c0c5137ad242586297cb5");
            }
            Map<String, Object> result = new HashMap<String, Object>();
            // Builds the same map as Analyzer.getContent, but without the null check, reading
            // mInterceptors from the background thread.
            for (AnalyseInterceptor interceptor : mInterceptors) {
                interceptor.process(result);
            }
            return result;
        }

        public void exe() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b222e777056d465b6448ae788000c4e9", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b222e777056d465b6448ae788000c4e9");
                return;
            }
            // THREAD_POOL_EXECUTOR lets upload tasks run in parallel instead of waiting behind
            // other tasks on the serial default executor.
            executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * One method that returns an Analyzer for a given Context.
     */
    public interface AnalyzerFactory {
        Analyzer getAnalyzer(Context context);
    }

    /**
     * Wraps an entity and, when its declared length is over COMPRESS_SIZE, swaps in a gzipped copy
     * for content, length, encoding and writing.
     */
    static class GzipCompressingEntity extends HttpEntityWrapper {

        //启用gzip压缩的最小数据量，10k
        public static final int COMPRESS_SIZE = 10240;

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Null means no compression took place and every override passes through to the wrapped
         * entity.
         */
        private byte[] compressedBytes;

        /**
         * Compresses eagerly, once, in the constructor. A length of 10240 stays uncompressed and
         * 10241 is compressed; an unknown length, reported as -1, is never compressed.
         */
        public GzipCompressingEntity(HttpEntity wrapped) throws IOException {
            super(wrapped);
            if (PatchProxy.isSupport(new Object[]{wrapped}, this, changeQuickRedirect, false, "d455ae24bfcfc6bf297948a06424c82f", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{wrapped}, this, changeQuickRedirect, false, "d455ae24bfcfc6bf297948a06424c82f");
                return;
            }
            if (wrappedEntity.getContentLength() > COMPRESS_SIZE) {
                InputStream in = wrappedEntity.getContent();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(buffer);
                byte[] b = new byte[4096];
                // Copies the wrapped content in 4096-byte chunks into the gzip stream.
                for (int n; (n = in.read(b)) != -1; ) {
                    gzipOutputStream.write(b, 0, n);
                }
                // close writes the gzip trailer, so it must come before toByteArray; otherwise the
                // stored bytes would not form a complete gzip stream.
                gzipOutputStream.close();
                compressedBytes = buffer.toByteArray();
            }
        }

        @Override
        public Header getContentEncoding() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfbddaa092ac4e25d74088288746ea7a", 6917529027641081856L)) {
                return (Header) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bfbddaa092ac4e25d74088288746ea7a");
            }
            if (compressedBytes == null) {
                return super.getContentEncoding();
            } else {
                return new BasicHeader("Content-Encoding", "gzip");
            }
        }

        @Override
        public InputStream getContent() throws IOException, IllegalStateException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a642d0586cd197a54dd6e311f35da1c3", 6917529027641081856L)) {
                return (InputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a642d0586cd197a54dd6e311f35da1c3");
            }
            if (compressedBytes == null) {
                return super.getContent();
            } else {
                return new ByteArrayInputStream(compressedBytes);
            }
        }

        @Override
        public long getContentLength() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b5412ab94ddb7e0a673b3a9ae48d82f", 6917529027641081856L)) {
                return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b5412ab94ddb7e0a673b3a9ae48d82f");
            }
            if (compressedBytes == null) {
                return super.getContentLength();
            } else {
                return compressedBytes.length;
            }
        }

        @Override
        public void writeTo(OutputStream outStream) throws IOException {
            if (PatchProxy.isSupport(new Object[]{outStream}, this, changeQuickRedirect, false, "0b0c3c03186c406d00f700206878d0b7", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{outStream}, this, changeQuickRedirect, false, "0b0c3c03186c406d00f700206878d0b7");
                return;
            }
            if (compressedBytes == null) {
                super.writeTo(outStream);
            } else {
                if (outStream == null) {
                    throw new IllegalArgumentException("Output stream may not be null");
                }
                outStream.write(compressedBytes);
                outStream.flush();
            }
        }
    }

    /**
     * Static and shared by all Analyzer instances; each method passes it to PatchProxy.isSupport,
     * and each inner class has its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
