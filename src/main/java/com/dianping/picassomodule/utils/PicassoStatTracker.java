/*
 * Times a page through its load stages and sends step codes and durations through StatMonitor.
 * Step calls such as beginRequest, markPaintStart and finishPaint add codes to the current session
 * under statKey. Each code is added at most once per session, and a session starts on its own if
 * startLoad was not called. finishPaint, failPaint, failRequest and reportAbort end the session by
 * resetting it, after which statKey switches to a refresh key. Step and timing reports are
 * sampled, and a second key, vcStatKey, carries separate view-controller events.
 */
package com.dianping.picassomodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public final class PicassoStatTracker {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Session start in SntpClock milliseconds; -1 means no session, and reportStep then reports a
     * total time of 0.
     */
    private long startTime = -1;
    /**
     * Set by startLoad and cleared by resetSession; addOnceEvent checks it to open a session
     * lazily.
     */
    private boolean started = false;
    /**
     * Reset to -1 after each request ends or fails, so a later timing without a new beginRequest
     * reports 0 rather than an old span.
     */
    private long requestStartTime = -1;
    private long paintStartTime = -1;
    private long sessionStartTime = -1;

    // step
    private static final int PAGE_TRACKING_STEP_FETCH_JS = 1;
    /**
     * Step codes added to the session key through addOnceEvent; finishFetchJs also adds step 1 to
     * the vc key.
     */
    private static final int PAGE_TRACKING_STEP_HTTP_REQUEST = 2;
    private static final int PAGE_TRACKING_STEP_JS_FINISH = 3;
    private static final int PAGE_TRACKING_STEP_PAINT = 4;
    private static final int PAGE_TRACKING_STEP_PAINT_FINISH = 5;
    private static final int PAGE_TRACKING_STEP_PAE_DATA_READY = 6;
    private static final int PAGE_TRACKING_STEP_PRE_RENDER = 7;

    // result
    private static final int PAGE_TRACKING_STEP_SUCCESS = 200;
    /**
     * Result codes passed by reportStep; reportTiming uses 200 on success and a literal 400 on
     * failure.
     */
    private static final int PAGE_TRACKING_STEP_ABORT = 1004;
    private static final int PAGE_TRACKING_STEP_FAIL_HTTP = 1002;
    private static final int PAGE_TRACKING_STEP_FAIL_PAGE_INIT = 1003;

    /**
     * Codes already added in this session; clearing it in resetSession lets the next session add
     * them again.
     */
    private Set<Integer> sentCodes = new HashSet<>();
    /**
     * Never cleared, so any URL passed a second time to beginRequest restarts the session.
     */
    private Set<String> seenPages = new HashSet<>();
    private StatMonitor monitor;
    private String pageKey;
    private String vcStatKey;
    private String statKey;

    /**
     * A report goes out when random.nextInt(1001) is at most 10, that is for 11 of 1001 values,
     * about 1.1% of calls.
     */
    private int sampleThreshold = 10;
    private Random random = new Random();
    private int sampleRange = 1001;

    public PicassoStatTracker(Context context, String pageName, String vcId) {
        if (PatchProxy.isSupport(new Object[]{context, pageName, vcId}, this, changeQuickRedirect, false, "85be419cd96e4f108dac3e0b25b06228", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, pageName, vcId}, this, changeQuickRedirect, false, "85be419cd96e4f108dac3e0b25b06228");
            return;
        }
        this.pageKey = pageName;
        this.statKey = "picassomodule.stat/" + this.pageKey;
        // A vcId of a/b gives picassomodulevc.stat/a-b; a null vcId leaves only the prefix.
        this.vcStatKey = "picassomodulevc.stat/" + (vcId != null ? vcId.replace("/", "-") : "");
        // The statLimit handed to StatMonitor is 10 for one specific host package name and 1 for
        // every other app.
        int factor = "com.sankuai.meituan".equals(context.getPackageName()) ? 10 : 1;
        monitor = new StatMonitor(context.getApplicationContext(), factor);
    }

    public void startLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5596156c15ccfd2b451d4d9599f1dbae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5596156c15ccfd2b451d4d9599f1dbae");
            return;
        }
        // Starts the event under the current statKey, which after any reset is the refresh key.
        startTime = SntpClock.currentTimeMillis();
        monitor.startEvent(statKey);
        started = true;
    }

    public void finishFetchJs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eeafad74dd80f60179863606580c07af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eeafad74dd80f60179863606580c07af");
            return;
        }
        addOnceEvent(PAGE_TRACKING_STEP_FETCH_JS);
        // This add skips the once-only check, so each call adds step 1 to the vc key again.
        monitor.addEvent(this.vcStatKey, PAGE_TRACKING_STEP_FETCH_JS);

        // Measured from the session start; if no session was running, addOnceEvent has just opened
        // one, so the reported time is near zero.
        reportTiming("fetch_js", PAGE_TRACKING_STEP_SUCCESS, null, startTime);
    }

    public void beginRequest(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "3452c54e7908c7238f6f58026c4d7e3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "3452c54e7908c7238f6f58026c4d7e3d");
            return;
        }
        if (seenPages.contains(url)) {
            // 页面访问过，则按照新会话重新计时
            resetSession();
            startLoad();
        } else {
            seenPages.add(url);
        }
        // Taken after any reset, so the timing covers only this request.
        requestStartTime = SntpClock.currentTimeMillis();
        addOnceEvent(PAGE_TRACKING_STEP_HTTP_REQUEST);
    }

    public void endRequest(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "a74156e2d6cb1b272d9368832fc631a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "a74156e2d6cb1b272d9368832fc631a7");
            return;
        }
        addOnceEvent(PAGE_TRACKING_STEP_JS_FINISH);
        reportTiming("request", PAGE_TRACKING_STEP_SUCCESS, url, requestStartTime);
        // Cleared so a stray later endRequest reports 0 instead of reusing this start.
        requestStartTime = -1;
    }

    public void failRequest(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "98fcb24e09a65bba82bf1426104c0e07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "98fcb24e09a65bba82bf1426104c0e07");
            return;
        }
        // The failure goes out as step 1002 on the session key plus a 400 request timing, and the
        // reset makes the next step call open a new session.
        reportStep(PAGE_TRACKING_STEP_FAIL_HTTP, url);
        reportTiming("request", 400, url, requestStartTime);
        requestStartTime = -1;
        resetSession();
    }

    public void markDataReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13d3d0f4b7cb78ab04cd9810e016e18d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13d3d0f4b7cb78ab04cd9810e016e18d");
            return;
        }
        // Like every once-event, this opens a session when none is running.
        addOnceEvent(PAGE_TRACKING_STEP_PAE_DATA_READY);
    }

    public void markPreRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c2bf118287e485412f1fcd8facae2f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c2bf118287e485412f1fcd8facae2f1");
            return;
        }
        addOnceEvent(PAGE_TRACKING_STEP_PRE_RENDER);
    }

    public void reportAbort() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "666507b70c7542ed1a3e982f643dfd3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "666507b70c7542ed1a3e982f643dfd3a");
            return;
        }
        // Reports with the session's running total and then ends it without sending the statKey
        // event.
        reportStep(PAGE_TRACKING_STEP_ABORT, null);
        resetSession();
    }

    public void markPaintStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50a13cb7c0ee71346f4bb8a143549091", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50a13cb7c0ee71346f4bb8a143549091");
            return;
        }
        paintStartTime = SntpClock.currentTimeMillis();
        addOnceEvent(PAGE_TRACKING_STEP_PAINT);
    }

    public void finishPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "927139c0d12874a5e6e07dc41d6b4236", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "927139c0d12874a5e6e07dc41d6b4236");
            return;
        }
        // The statKey event is sent only when step 5 is newly added; if no session was running,
        // addOnceEvent opens one first, so a lone finishPaint still sends.
        if (addOnceEvent(PAGE_TRACKING_STEP_PAINT_FINISH)) {
            this.monitor.sendEvent(this.statKey);
        }
        // Reported before resetSession so the total time still uses this session's start.
        reportStep(PAGE_TRACKING_STEP_SUCCESS, null);
        // paintStartTime stays -1 when markPaintStart was never called, which gives a timing of 0.
        reportTiming("painting", PAGE_TRACKING_STEP_SUCCESS, null, paintStartTime);
        paintStartTime = -1;
        resetSession();
    }

    // for vc stat
    public void startVcEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab9d6062d2d84c0ce3d1a52e07fc107c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab9d6062d2d84c0ce3d1a52e07fc107c");
            return;
        }
        this.monitor.startEvent(this.vcStatKey);
    }

    // for vc stat
    public void sendVcEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "048deffd9dd035f722b8a73b07f3cdb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "048deffd9dd035f722b8a73b07f3cdb9");
            return;
        }
        // Step 3 is added to the vc key just before sending, so if finishFetchJs ran in between,
        // the vc event holds steps 1 and 3.
        this.monitor.addEvent(this.vcStatKey, 3);
        this.monitor.sendEvent(this.vcStatKey);
    }

    public void failPaint(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "b79f94d8306e8590ca727085078d43bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "b79f94d8306e8590ca727085078d43bd");
            return;
        }
        // Same sequence as finishPaint, but with step 1003 and a 400 timing that both carry msg.
        if (addOnceEvent(PAGE_TRACKING_STEP_PAINT_FINISH)) {
            this.monitor.sendEvent(this.statKey);
        }
        reportStep(PAGE_TRACKING_STEP_FAIL_PAGE_INIT, msg);
        reportTiming("painting", 400, msg, paintStartTime);
        paintStartTime = -1;
        resetSession();
    }

    private boolean addOnceEvent(int step) {
        if (PatchProxy.isSupport(new Object[]{step}, this, changeQuickRedirect, false, "9bc1b2bd2fd6caa8475824af7be273bc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{step}, this, changeQuickRedirect, false, "9bc1b2bd2fd6caa8475824af7be273bc");
        }
        // Any step call opens a session when needed, so callers need not call startLoad first.
        if (!started) {
            this.startLoad();
        }
        // Returns true only for a code not yet added this session, which lets the paint calls send
        // the statKey event once.
        if (!sentCodes.contains(step)) {
            this.monitor.addEvent(this.statKey, step);
            sentCodes.add(step);
            return true;
        }
        return false;
    }

    private void resetSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4412e668e0de57214d231046a6d5513", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4412e668e0de57214d231046a6d5513");
            return;
        }
        // After the first reset every session uses this key and never the first one; a pageKey of
        // home gives picassomodule.stat/refresh/home.
        statKey = "picassomodule.stat/refresh/" + pageKey;
        started = false;
        startTime = -1;
        // seenPages, the vc key and the request and paint start times are left as they are.
        sentCodes.clear();
    }

    private void reportStep(int step, String msg) {
        if (PatchProxy.isSupport(new Object[]{step, msg}, this, changeQuickRedirect, false, "d0963f6562090ea9a2f8bd01b30c2497", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{step, msg}, this, changeQuickRedirect, false, "d0963f6562090ea9a2f8bd01b30c2497");
            return;
        }
        if (random.nextInt(sampleRange) <= sampleThreshold) {
            // With a start at 1000 and a call at 1750 the total is 750; without a start it is 0.
            int totalTime = startTime > 0 ? (int) (SntpClock.currentTimeMillis() - startTime) : 0;
            monitor.pv4(SntpClock.currentTimeMillis(), this.statKey, 0, 0, step, 0, 0, totalTime, null, msg, 100);
        }
    }

    private void reportTiming(String stepName, int code, String msg, long steartTime) {
        if (PatchProxy.isSupport(new Object[]{stepName, new Integer(code), msg, new Long(steartTime)}, this, changeQuickRedirect, false, "530c06b75789cee9fb7180c3f9fe5c76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stepName, new Integer(code), msg, new Long(steartTime)}, this, changeQuickRedirect, false, "530c06b75789cee9fb7180c3f9fe5c76");
            return;
        }
        if (random.nextInt(sampleRange) <= sampleThreshold) {
            // Timings use a key per step, such as picassomodule.stat/request/home for a pageKey of
            // home, apart from the session statKey.
            String alarmKey = "picassomodule.stat/" + stepName + "/" + pageKey;
            int startupTime = 0;
            // A start of -1 or 0 reports 0; otherwise the long difference is cast to int.
            if (steartTime > 0) {
                startupTime = (int) (SntpClock.currentTimeMillis() - steartTime);
            }
            monitor.pv4(SntpClock.currentTimeMillis(), alarmKey, 0, 0, code, 0, 0, startupTime, null, msg, 100);
        }
    }

    /**
     * Extends com.dianping.monitor.impl.a and supplies getUnionid from Statistics on demand.
     */
    private static class StatMonitor extends com.dianping.monitor.impl.a {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays empty until a getUnionid call receives a non-empty id from Statistics.
         */
        private String unionId;

        public StatMonitor(Context context, int statLimit) {
            super(context, statLimit);
            if (PatchProxy.isSupport(new Object[]{context, statLimit}, this, changeQuickRedirect, false, "3f7195ec3ab2b5a62b3b15a2e7602d96", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{context, statLimit}, this, changeQuickRedirect, false, "3f7195ec3ab2b5a62b3b15a2e7602d96");
                return;
            }
            unionId = "";
        }

        @Override
        public String getUnionid() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d291b33e65d2a84f28a8dcf74a687cb7", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d291b33e65d2a84f28a8dcf74a687cb7");
            }
            // Statistics is asked again on each call while the cached id is empty or null, and a
            // null result is returned as an empty string.
            if (TextUtils.isEmpty(unionId)) {
                unionId = Statistics.getUnionId();
            }
            return unionId != null ? unionId : "";
        }
    }

    /**
     * Page lifecycle callbacks; no method in this tracker calls them.
     */
    public interface StatEventListener {
        // picasso page lifecycle statistic

        void onPageEnter(final String url);

        void onRequestStart();

        void onRequestSuccess(String url);

        void onRequestFailure(String url);

        void onFetchJsStart();

        void onPaintStart();

        void onPaintEnd();

        void onPageClose();
    }

}
