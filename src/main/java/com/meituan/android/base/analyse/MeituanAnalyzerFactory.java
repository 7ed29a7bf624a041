/*
 * Builds and configures the app's analytics Analyzer. getAnalyzer wires in a fixed list of
 * interceptors that add channel, device, location, account, launch, network and Wi-Fi fields to a
 * map. It also adds one report strategy that flags selectcity, order and pay events, two event
 * listeners, and a Gson-based serializer. LaunchInterceptor is the stateful piece: it acts as both
 * an interceptor and the start/quit listener, keeps the session id in the shared AnalyseInfos and
 * the launch source and push id in BaseConfig statics, and persists them with the last quit time
 * to the "status" preferences through apply. On each start it either keeps a session that quit at
 * most 30 minutes ago or opens a new one, reports the launch, and notifies registered
 * SessionObservers. Most methods first ask PatchProxy whether a redirect is installed and, if so,
 * hand the call to it and skip their own body.
 */
package com.meituan.android.base.analyse;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.base.SessionObserver;
import com.meituan.android.base.abtestsupport.ABTestFactory;
import com.meituan.android.base.util.SystemUtils;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.meituan.android.common.analyse.mtanalyse.Analyzer;
import com.meituan.android.common.analyse.mtanalyse.EventListener;
import com.meituan.android.common.analyse.mtanalyse.StartQuitEventListener;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.meituan.android.common.analyse.mtanalyse.interfaces.JsonSerializer;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;
import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.locate.CellWifiScanner;
import com.meituan.tripBizApp.parrot.request.GsonProvider;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;

import android.util.Log;

/**
 * The three fields are set once by the constructor and shared by every Analyzer that getAnalyzer
 * creates, so one LaunchInterceptor instance serves all of them.
 */
public class MeituanAnalyzerFactory implements Analyzer.AnalyzerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed unchanged into each new Analyzer as its HTTP client.
     */
    public HttpClient httpClient;
    public LaunchInterceptor launchInterceptor;
    /**
     * The factory hands this same object to LocationInterceptor and AuthenticationInterceptor, so
     * they read whatever city, location and user values it holds when an event is processed.
     */
    public AnalyseInfos analyseInfos;

    public MeituanAnalyzerFactory(HttpClient httpClient, AnalyseInfos analyseInfos, LaunchInterceptor launchInterceptor) {
        Object[] objArr = {httpClient, analyseInfos, launchInterceptor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this constructor, the redirect runs instead and
        // the three fields are left null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "314af698de83b9412c0edcf23610300b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "314af698de83b9412c0edcf23610300b");
            return;
        }
        this.httpClient = httpClient;
        this.analyseInfos = analyseInfos;
        this.launchInterceptor = launchInterceptor;
    }

    /**
     * Builds a fresh Analyzer on every call with nothing cached. Only the interceptor, strategy
     * and listener objects created here are new; launchInterceptor, analyseInfos and httpClient
     * are reused.
     */
    @Override
    public Analyzer getAnalyzer(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba520cc9bb6925d25d69ca810847ccee", 4611686018427387904L)) {
            return (Analyzer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba520cc9bb6925d25d69ca810847ccee");
        }
        // Interceptors are added in this order. Each one writes its own keys into the event map,
        // with no key written by more than one of them.
        List<AnalyseInterceptor> interceptors = new ArrayList<AnalyseInterceptor>();
        interceptors.add(new ChannelInterceptor());
        interceptors.add(new DeviceInfoInterceptor(context));
        interceptors.add(new LocationInterceptor(analyseInfos));
        interceptors.add(new AuthenticationInterceptor(analyseInfos));
        // The factory's shared instance, not a new one, so its session state carries across every
        // Analyzer built here.
        interceptors.add(launchInterceptor);
        interceptors.add(new NetworkInterceptor());
        interceptors.add(new WifiInfoInterceptor(context));

        List<ReportStrategy> reportStrategies = new ArrayList<ReportStrategy>();
        // The only report strategy, so only events that TriggersEventReportsStrategy accepts
        // return true from needReport.
        reportStrategies.add(new TriggersEventReportsStrategy());

        final Analyzer analyzer = new Analyzer(context, new GsonSerializer(), httpClient);
        analyzer.addInterceptors(interceptors);
        analyzer.addReportStrategies(reportStrategies);
        analyzer.registerEventListener(new LocEventListener(context));
        analyzer.registerEventListener(new DebugEventListener(context));
        // The same launchInterceptor is registered as the start/quit listener. onStart and onQuit
        // therefore update the msid that its process() writes into each event map.
        analyzer.registerStartQuitEventListener(launchInterceptor);
        return analyzer;
    }

    /**
     * Logs each event to logcat, but only while the "devmode" flag is on.
     */
    static class DebugEventListener implements EventListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private SharedPreferences preferences;

        public DebugEventListener(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "702bea5f4d160dbae4eaf5252149e8bc", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "702bea5f4d160dbae4eaf5252149e8bc");
            } else {
                // Opens the "devmode" preferences file once. The flag itself is read on every
                // event, so toggling it takes effect without rebuilding the listener.
                preferences = context.getSharedPreferences("devmode", Context.MODE_PRIVATE);
            }
        }

        @Override
        public void onEventLogged(Event event) {
            Object[] objArr = {event};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e8314709959b36bf2ca1338c884ca59", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e8314709959b36bf2ca1338c884ca59");
                return;
            }
            // For an event named pay with id 5 and value x, this logs "Event logged: name:pay
            // id:5   val:x".
            if (preferences.getBoolean("devmode", false)) {
                Log.d("Analyse", "Event logged: " + String.format("name:%s  id:%d   val:%s", event.getNm(), event.getId(), event.getVal()));
            }
        }
    }

    /**
     * Attaches a cell and Wi-Fi scan result to every logged event.
     */
    public static class LocEventListener implements EventListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;

        public LocEventListener(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5026cab01b71b7e71613045414f94918", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5026cab01b71b7e71613045414f94918");
            } else {
                this.context = context;
            }
        }

        @Override
        public void onEventLogged(Event event) {
            Object[] objArr = {event};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06da292204890b3b4031ebaac4470f02", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06da292204890b3b4031ebaac4470f02");
                return;
            }
            // Creates a new CellWifiScanner per event and overwrites whatever loc the event held
            // before with its JSON result.
            event.setLoc(new CellWifiScanner(context).scanToJson());
        }
    }

    /**
     * Decides from the event name alone whether an event triggers a report.
     */
    static class TriggersEventReportsStrategy implements ReportStrategy {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TriggersEventReportsStrategy() {}

        @Override
        public boolean needReport(Event event) {
            Object[] objArr = {event};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab496c80010a6d74ac357dc03cd2ae16", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab496c80010a6d74ac357dc03cd2ae16");
            } else if (event == null || TextUtils.isEmpty(event.getNm())) {
                return false;
            } else {
                String name = event.getNm();
                // Matching is exact and case-sensitive, so "pay" returns true while "Pay" or
                // "select_city" return false.
                return "selectcity".equals(name) || "order".equals(name) || "pay".equals(name);
            }
        }
    }

    static class WifiInfoInterceptor implements AnalyseInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;

        public WifiInfoInterceptor(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ea7ce8e79e500123645c78ba8a03692", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ea7ce8e79e500123645c78ba8a03692");
            } else {
                this.context = context;
            }
        }

        @Override
        public void process(Map<String, Object> map) {
            Object[] objArr = {map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83ebda22751391038b2af9f1634b62f4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83ebda22751391038b2af9f1634b62f4");
            } else {
                // The "apn" key carries the SSID value from SystemUtils.getWifiSSIDs, which is
                // looked up again on every process call.
                map.put("apn", SystemUtils.getWifiSSIDs(context));
            }
        }
    }

    static class NetworkInterceptor implements AnalyseInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NetworkInterceptor() {}

        @Override
        public void process(Map<String, Object> map) {
            Object[] objArr = {map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc19ceb76ef6cc80e76cb755c6b44ebd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc19ceb76ef6cc80e76cb755c6b44ebd");
                return;
            }
            // The operator comes from the static BaseConfig field as it stands at call time; the
            // network value comes from BaseConfig.getNetwork() on each call.
            map.put("mno", BaseConfig.networkOperator);
            map.put("net", BaseConfig.getNetwork());
        }
    }

    /**
     * Holds the session id and launch source. As an interceptor it stamps them on every event; as
     * a start/quit listener it decides when a new session begins.
     */
    public static class LaunchInterceptor implements StartQuitEventListener, AnalyseInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String KEY_LCH = "lch";
        private static final String KEY_PUSHID = "pushid";
        private static final String KEY_MSID = "msid";
        private static final String KEY_LAST_QUIT_TIME = "lastQuitTime";
        /**
         * 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes between the last quit and the next start.
         */
        private static final long SESSION_VALIDITY = 30 * 60 * 1000;
        private FingerprintManager fingerprintManager;
        private AnalyseInfos analyseInfos;
        /**
         * The "status" file persists lch, pushid, msid and lastQuitTime so the constructor can
         * restore them after a process restart.
         */
        private SharedPreferences statusPreferences;

        /**
         * Guarded by its own monitor in register, unregister and notifySessionChanged.
         */
        private ArrayList<SessionObserver> observers;
        /**
         * Stays 0 until the first onQuit is recorded, which makes isMsidValid fail on a first run.
         */
        private long lastQuitTime;
        private Context context;

        public LaunchInterceptor(FingerprintManager fingerprintManager, Context context, AnalyseInfos analyseInfos) {
            Object[] objArr = {fingerprintManager, context, analyseInfos};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a24d7432fb853c412930d93be5abbcac", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a24d7432fb853c412930d93be5abbcac");
                return;
            }
            observers = new ArrayList<SessionObserver>();
            this.fingerprintManager = fingerprintManager;
            this.statusPreferences = context.getSharedPreferences("status", Context.MODE_PRIVATE);
            this.analyseInfos = analyseInfos;
            this.context = context;
            // Restores persisted state, defaulting to an empty push id, "group" launch, an empty
            // session id and a quit time of 0. These land in BaseConfig statics and the shared
            // analyseInfos, so building a second LaunchInterceptor overwrites the values the first
            // one set.
            BaseConfig.pushId = statusPreferences.getString(KEY_PUSHID, "");
            BaseConfig.launch = statusPreferences.getString(KEY_LCH, "group");
            this.analyseInfos.sessionId = statusPreferences.getString(KEY_MSID, "");
            lastQuitTime = statusPreferences.getLong(KEY_LAST_QUIT_TIME, 0L);
        }

        public void register(SessionObserver observer) {
            Object[] objArr = {observer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "542c9c8e16d9d7801bd9b22199f53596", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "542c9c8e16d9d7801bd9b22199f53596");
                return;
            }
            // Registration is checked with equals, so an observer registered twice is kept and
            // notified once.
            synchronized (observers) {
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            }
        }

        public void unregister(SessionObserver observer) {
            Object[] objArr = {observer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f203a1dd5ffea34dcb165d1a83400e3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f203a1dd5ffea34dcb165d1a83400e3");
                return;
            }
            // A null observer is ignored, and one that was never registered leaves the list
            // unchanged.
            if (observer != null) {
                synchronized (observers) {
                    int index = observers.indexOf(observer);
                    if (index != -1) {
                        observers.remove(index);
                    }
                }
            }
        }

        private void notifySessionChanged() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74dbe7d538ed212e88ad7bdc3da60819", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74dbe7d538ed212e88ad7bdc3da60819");
                return;
            }
            // The lock is held while callbacks run. Because Java monitors are reentrant,
            // onSessionChanged must not call register or unregister on this object: the list would
            // change under the iterator and next() would throw ConcurrentModificationException.
            synchronized (observers) {
                Iterator<SessionObserver> iterator = observers.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onSessionChanged();
                }
            }
        }

        /**
         * Skips PatchProxy and simply returns whatever the constructor or startNewSession last
         * stored in the shared analyseInfos.
         */
        public final String getSessionId() {
            return analyseInfos.sessionId;
        }

        @Override
        public void process(Map<String, Object> map) {
            Object[] objArr = {map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "039028d00ee9177560fc1ee329d30f70", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "039028d00ee9177560fc1ee329d30f70");
                return;
            }
            // lch and pushid come from the BaseConfig statics that analyseLch or onStart last set,
            // and msid from the current session.
            map.put(KEY_LCH, BaseConfig.launch);
            map.put(KEY_PUSHID, BaseConfig.pushId);
            map.put(KEY_MSID, analyseInfos.sessionId);
            // The fingerprint is requested on every event and the key is left out when the result
            // is null or empty.
            String fingerprint = fingerprintManager.fingerprint();
            if (!TextUtils.isEmpty(fingerprint)) {
                map.put("fingerprint", fingerprint);
            }
        }

        @Override
        public void onStart(Event event, Activity activity) {
            Object[] objArr = {event, activity};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6bf94555207a5bbde135089e7ef1da10", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6bf94555207a5bbde135089e7ef1da10");
                return;
            }
            // analysed is true when the intent carried a new lch query parameter. An exception
            // while reading the intent also counts as true, which forces a new session.
            boolean analysed;
            try {
                analysed = analyseLch(activity.getIntent());
            } catch (Exception e) {
                analysed = true;
            }
            // No new lch and a quit within 30 minutes keeps the current session and skips the
            // launch report entirely.
            if (!analysed && isMsidValid()) {
                return;
            }
            // No new lch with an expired session: the launch source falls back to "group" with an
            // empty push id before the new session starts. With a new lch, the values analyseLch
            // stored are kept.
            if (!analysed) {
                BaseConfig.launch = "group";
                BaseConfig.pushId = "";
                apply(statusPreferences.edit().putString(KEY_LCH, BaseConfig.launch).putString(KEY_PUSHID, BaseConfig.pushId));
            }
            startNewSession();
        }

        @Override
        public void onQuit(Event event, Activity activity) {
            Object[] objArr = {event, activity};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77b78e3e641078698a73503941aec2fa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77b78e3e641078698a73503941aec2fa");
                return;
            }
            // Kept in memory for this process and in preferences for the next one, since the
            // constructor reloads it.
            lastQuitTime = System.currentTimeMillis();
            apply(statusPreferences.edit().putLong(KEY_LAST_QUIT_TIME, lastQuitTime));
        }

        private boolean isMsidValid() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "777a5f275a13c765dd921d3abf7394a4", 4611686018427387904L))
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "777a5f275a13c765dd921d3abf7394a4");
            // Only a null id fails here; an empty id restored by the constructor still passes this
            // check and is judged by time alone.
            if (analyseInfos.sessionId == null) {
                return false;
            }
            long curTime = System.currentTimeMillis();
            // Quit at 1,000,000 ms and start at 2,500,000 ms gives 1,500,000 ≤ 1,800,000, so the
            // session is kept. With lastQuitTime 0 the difference is the whole clock value, so a
            // new session starts.
            return (curTime - lastQuitTime) <= SESSION_VALIDITY;
        }

        private void startNewSession() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "104b557c427cb1c730800eec391d1a06", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "104b557c427cb1c730800eec391d1a06");
                return;
            }
            // The new id is deviceId followed by the current millisecond clock. It is assigned
            // before launchReport and notifySessionChanged so both already see it through
            // analyseInfos and getSessionId.
            analyseInfos.sessionId = BaseConfig.deviceId + System.currentTimeMillis();
            apply(statusPreferences.edit().putString(KEY_MSID, analyseInfos.sessionId));
            launchReport();

            notifySessionChanged();

            // The A/B test load runs only when cityId is not -1, so a cityId of 0 still triggers
            // it, unlike LocationInterceptor which needs a positive id.
            if (analyseInfos.cityId != -1) {
                RawCall.Factory rawCallfactory = RetrofitCallFactorySingleton.getInstance("okhttp");
                ABTestFactory.get(context.getApplicationContext()).setRawCallFactory(rawCallfactory).load(analyseInfos.cityId, BaseConfig.uuid);
            }
        }

        private void launchReport() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cc46ece09e466a6db5390e7da4fd861", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cc46ece09e466a6db5390e7da4fd861");
                return;
            }
            HashMap<String, Object> launchDetailInfo = new HashMap<String, Object>();

            // The push token is sent as "dtk" only when non-empty.
            if (!TextUtils.isEmpty(BaseConfig.pushToken)) {
                launchDetailInfo.put("dtk", BaseConfig.pushToken);
            }
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    // "ps" is 7 when notifications are enabled and 0 when they are not. It is only
                    // added on KITKAT (API 19) and above; any exception is printed and the key is
                    // left out.
                    launchDetailInfo.put("ps", (NotificationManagerCompat.from(context).areNotificationsEnabled()) ? 0x7 : 0x0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These two entries are fixed values sent unchanged with every launch report.
            launchDetailInfo.put("pts", 0x7fff);
            launchDetailInfo.put("pt", 560);
            // Sends the launch details first, then logs a separate "launch" event with a null
            // value through the same MtAnalyzer singleton.
            MtAnalyzer.getInstance().launchReport(launchDetailInfo);
            MtAnalyzer.getInstance().logEvent("launch", null);
        }

        /**
         * Returns true only when the intent's URI carries an lch parameter that has now been
         * stored; every other path returns false.
         */
        private boolean analyseLch(Intent intent) {
            Object[] objArr = {intent};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b2ddeac3ee6c952d06168579531c300", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b2ddeac3ee6c952d06168579531c300");
            }
            // An activity relaunched from recent tasks replays its old intent. Returning false
            // keeps its URI from changing the launch source, and onStart then keeps or expires the
            // session by time.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                return false;
            }
            try {
                // The end of this method sets this extra, so a second onStart with the same Intent
                // returns false. Exceptions while reading extras are ignored and the intent is
                // treated as not yet processed.
                if (intent.getBooleanExtra("analysed", false)) {
                    return false;
                }
            } catch (Exception ignore) {
            }
            Uri data = intent.getData();
            // A query of lch=push&pushid=42 sets launch to "push" and pushId to "42". A query of
            // lch=ad&pushid=42 sets launch to "ad" and pushId to "".
            if (data != null && data.getQueryParameter("lch") != null) {
                BaseConfig.launch = data.getQueryParameter("lch");
                BaseConfig.pushId = ("push".equals(BaseConfig.launch) && data.getQueryParameter(KEY_PUSHID) != null) ? data.getQueryParameter(KEY_PUSHID) : "";
                // Persists the new source so the constructor restores it after a process restart.
                apply(statusPreferences.edit().putString(KEY_LCH, BaseConfig.launch).putString(KEY_PUSHID, BaseConfig.pushId));
                try {
                    // If marking the intent throws, the method returns false even though the new
                    // lch and pushid are already stored.
                    intent.putExtra("analysed", true);
                } catch (Exception ignore) {
                    return false;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Adds the current city and, when known, the coordinates to each event.
     */
    static class LocationInterceptor implements AnalyseInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;
        public AnalyseInfos analyseInfos;

        public LocationInterceptor(AnalyseInfos analyseInfos) {
            Object[] objArr = {analyseInfos};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e44f87722d67bb6e7eb53dc57de6bc7b", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e44f87722d67bb6e7eb53dc57de6bc7b");
            } else {
                this.analyseInfos = analyseInfos;
            }
        }

        @Override
        public void process(Map<String, Object> map) {
            Object[] objArr = {map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb948057d33b017df2838a5ee8065576", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb948057d33b017df2838a5ee8065576");
                return;
            }
            // A cityId of 0 or below sends an empty city name with id 0 instead of the stored
            // values.
            if (analyseInfos.cityId > 0) {
                map.put("city", analyseInfos.cityName);
                map.put("cityid", analyseInfos.cityId);
            } else {
                map.put("city", "");
                map.put("cityid", 0);
            }
            // lat and lng are omitted entirely while no location is known.
            if (analyseInfos.location != null) {
                map.put("lat", analyseInfos.location.getLatitude());
                map.put("lng", analyseInfos.location.getLongitude());
            }
        }
    }

    static class AuthenticationInterceptor implements AnalyseInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;
        public AnalyseInfos analyseInfos;

        public AuthenticationInterceptor(AnalyseInfos analyseInfos) {
            Object[] objArr = {analyseInfos};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b58350bc397dd26ef3885b7392a17f01", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b58350bc397dd26ef3885b7392a17f01");
            } else {
                this.analyseInfos = analyseInfos;
            }
        }

        @Override
        public void process(Map<String, Object> map) {
            Object[] objArr = {map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4bd5c34cecb4c8fcd608eaf5d8ff5fd8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4bd5c34cecb4c8fcd608eaf5d8ff5fd8");
                return;
            }
            // uid is only sent for positive ids, while uuid is always sent even if it is null.
            if (analyseInfos.userId > 0) {
                map.put("uid", analyseInfos.userId);
            }
            map.put("uuid", BaseConfig.uuid);
        }
    }

    /**
     * Adds hardware and SIM identifiers plus device brand and model to every event.
     */
    static class DeviceInfoInterceptor implements AnalyseInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String android_id;

        public DeviceInfoInterceptor(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a86b8ac50621444c278718d22aed71ee", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a86b8ac50621444c278718d22aed71ee");
                return;
            }
            // ANDROID_ID is read once per interceptor and stays "" if the content resolver is null
            // or the lookup throws.
            android_id = "";
            try {
                ContentResolver cr = context.getApplicationContext().getContentResolver();
                if (cr != null) {
                    android_id = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
                }
            } catch (Exception ignore) {
            }
        }

        @Override
        public void process(Map<String, Object> map) {
            Object[] objArr = {map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b2a350fa697ba821718364b37a745a2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b2a350fa697ba821718364b37a745a2");
                return;
            }
            // These identifiers are read from BaseConfig statics at call time, while the Build
            // fields are fixed for the device.
            map.put("mac", BaseConfig.mac);
            map.put("iccid", BaseConfig.iccid);
            map.put("imsi", BaseConfig.imsi);
            map.put("android_id", android_id);

            map.put("serial_number", Build.SERIAL);
            map.put("brand", Build.BRAND);
            map.put("model", Build.MODEL);
        }
    }

    static class ChannelInterceptor implements AnalyseInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ChannelInterceptor() {}

        @Override
        public void process(Map<String, Object> map) {
            Object[] objArr = {map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1eb98c6f7b4bf7fa4166259ae09be69f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1eb98c6f7b4bf7fa4166259ae09be69f");
                return;
            }
            // Channel and sub-channel come straight from BaseConfig statics on each call.
            map.put("ch", BaseConfig.channel);
            map.put("subcid", BaseConfig.subChannel);
        }
    }

    static class GsonSerializer implements JsonSerializer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GsonSerializer() {}

        @Override
        public String serialize(Object data) {
            Object[] objArr = {data};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4ceef82b5af16155887a3430fa221c6", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4ceef82b5af16155887a3430fa221c6");
            } else {
                try {
                    // Any Throwable, Errors included, yields "{}", so a failed serialization sends
                    // an empty JSON object instead of propagating.
                    return GsonProvider.getInstance().getGson().toJson(data);
                } catch (Throwable e) {
                    return "{}";
                }
            }
        }
    }

    /**
     * Editor.apply exists from GINGERBREAD (API 9) on and writes to disk asynchronously. Older
     * versions fall back to a synchronous commit whose result is ignored.
     */
    public static void apply(SharedPreferences.Editor editor) {
        Object[] objArr = {editor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0288a6bd4884f049f83b2af10cde36b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0288a6bd4884f049f83b2af10cde36b0");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
