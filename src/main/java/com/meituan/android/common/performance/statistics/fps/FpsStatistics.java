/*
 * Measures frame smoothness from frame timestamps at three levels: the current activity, each
 * scroll within it, and a session that spans activities. Public methods such as start, stop,
 * doFrame, scrollState, setActivity and onConfigBack only post messages to a handler built in
 * init. Its handleMessage updates the counters one message at a time, in posting order. Each frame
 * interval adds to totals, bad-frame counts and ten-slot top lists, while a sliding window of
 * timestamps finds stretches with too few frames and times them as jank. A STOP message closes
 * open jank, posts scroll FPS metrics, adds the activity figures to mCache and writes the session
 * figures through FpsSessionDao on the IO thread; getSession returns the session figures as JSON
 * and clears them.
 */
package com.meituan.android.common.performance.statistics.fps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.common.ConfigCallback;
import com.meituan.android.common.performance.common.Configuration;
import com.meituan.android.common.performance.common.ConfigurationManager;
import com.meituan.android.common.performance.serialize.FpsSessionDao;
import com.meituan.android.common.performance.serialize.ISession;
import com.meituan.android.common.performance.serialize.SessionManager;
import com.meituan.android.common.performance.statistics.AbstractSystemStatusStatistics;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.HttpsUtil;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FpsStatistics extends AbstractSystemStatusStatistics implements ConfigCallback, ISession, FpsInfo.FrameCallback {
    /**
     * When PatchProxy.isSupport accepts a call, each method passes its arguments to
     * PatchProxy.accessDispatch and returns that result without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Message codes for the handler. SCROLL_START, SCROLL_END and SCROLL_CANCEL are the values
     * callers pass as the what argument of scrollState, and the handler ignores any code it has no
     * case for.
     */
    public static final int SCROLL_END = 8;
    public static final int SCROLL_START = 7;
    public static final int SCROLL_CANCEL = 10;
    public static final int FRAGMENT = 9;
    /**
     * READY and START also serve as the values of status; STOP is only a message code and is never
     * stored in status.
     */
    private static final int READY = 1;
    private static final int START = 2;
    private static final int STOP = 3;
    private static final int FRAME = 4;
    private static final int THRESHOLD = 5;
    private static final int ACTIVITY = 6;
    /**
     * Frame window in milliseconds that init applies before any configured value arrives.
     */
    private static final long DEFAULT_THRESHOLD = 500;

    /**
     * READY after init and after a STOP message, START after a START message; onDoFrame drops
     * every frame unless status is START.
     */
    private int status;
    /**
     * Stays null when the ThreadManager handler has no looper, and then every method that posts a
     * message does nothing.
     */
    private Handler handler;
    /**
     * Per-activity scroll totals, filled only from the current-scroll fields when storeScrollFps
     * merges a scroll.
     */
    private int scrollTotalCount;
    private int scrollBadCount;
    private long scrollBadPeriod;
    private long scrollPeriod;
    /**
     * Timestamp at which an open scroll jank stretch began, or 0 when none is open.
     */
    private long scrollBadStartTime;
    /**
     * Sums of intervals under 15 ms that fall inside an open activity or scroll jank stretch;
     * stopJankFps subtracts them from the stretch length and then clears them.
     */
    private long ignorJankTime;
    private long ignorScrollJankTime;

    /**
     * Page name stored with the activity figures and used as the pageName tag of the scroll
     * metrics.
     */
    private String activity;
    private long activityBadStartTime;
    private long activityBadPeriod;
    private long activityPeriod;
    private int activityTotalCount;
    private int activityBadCount;
    /**
     * Every top array holds ten values kept largest first by processMaxTime, with 0 in unused
     * slots.
     */
    private long[] activityTopBadFrame;
    private long[] activityTopBadPeriod;
    private long[] scrollTopBadFrame;
    private long[] scrollTopBadPeriod;
    private long[] curScrollTopBadFrame;
    private long[] curScrollTopBadPeriod;
    /**
     * Timestamp of the previous frame; 0 means the next frame only seeds it.
     */
    private long lastTime;


    /**
     * Figures for the scroll in progress, merged into the activity and session scroll figures by
     * storeScrollFps and cleared by resetScrollFps.
     */
    private int curScrollTotalCount;
    private int curScrollBadCount;
    private long curScrollPeriod;
    private long curScrollBadPeriod;
    /**
     * Set by SCROLL_START and cleared by resetScrollFps or resetFps; counted intervals feed the
     * current-scroll fields only while it is true.
     */
    private boolean isScroll;

    /**
     * Session figures outlive activities: resetFps leaves them alone and only getSession clears
     * them.
     */
    private long sessionBadPeriod;
    private long sessionPeriod;
    private int sessionBadCount;
    private int sessionTotalCount;
    private long[] sessionTopBadFrame;
    private long[] sessionTopBadPeriod;

    private int sessionScrollBadCount;
    private int sessionScrollTotalCount;
    private long sessionScrollBadPeriod;
    private long sessionScrollPeriod;
    private long[] sessionScrollTopBadFrame;
    private long[] sessionScrollTopBadPeriod;

    /**
     * Frame timestamps of the sliding window; after each check it spans less than fpsThreshold.
     */
    private LinkedList<Long> frameList;


    private String fragment;
    /**
     * Window length in nanoseconds plus the frame count at or below which a full window counts as
     * jank; only setThreshold sets them, and both are 0 until the first THRESHOLD message.
     */
    private long fpsThreshold;
    private int frameCountThreshold;


    /**
     * Allocates the frame window and the ten-slot top arrays that both processMaxTime methods
     * expect.
     */
    public FpsStatistics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b7a7a3e6f8572273df3283955d22b71", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b7a7a3e6f8572273df3283955d22b71");
            return;
        }
        frameList = new LinkedList<>();
        sessionTopBadFrame = new long[10];
        sessionTopBadPeriod = new long[10];
        sessionScrollTopBadFrame = new long[10];
        sessionScrollTopBadPeriod = new long[10];
        activityTopBadFrame = new long[10];
        activityTopBadPeriod = new long[10];
        scrollTopBadFrame = new long[10];
        scrollTopBadPeriod = new long[10];
        curScrollTopBadFrame = new long[10];
        curScrollTopBadPeriod = new long[10];
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd3b933b4473a21fa762c212c80cc2f8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd3b933b4473a21fa762c212c80cc2f8");
            return;
        }
        // Registration and cache setup run before the handler is built, so they happen even when
        // no looper is available.
        super.init();
        ConfigurationManager.registConfigCallback(this);
        SessionManager.getInstance().registerSession(this);
        mCache.setJsonKey("fps");
        mCache.setLogCache(true);
        status = READY;
        Looper looper = ThreadManager.getInstance().getHandler().getLooper();
        if (looper != null) {
            // Every message is handled on this looper's thread in posting order, and this is where
            // the statistics fields change.
            handler = new Handler(looper) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "88d8645a8148c7457cd695966bf432a5", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "88d8645a8148c7457cd695966bf432a5");
                        return;
                    }
                    if (msg != null) {
                        try {
                            switch (msg.what) {
                                case START:
                                    // A repeated START while already started keeps lastTime, so
                                    // timing carries on. Otherwise lastTime 0 makes the next frame
                                    // seed it and call resetFps.
                                    if (status != START) {
                                        status = START;
                                        lastTime = 0;
                                    }
                                    break;
                                case STOP:
                                    stopAndStoreFps();
                                    break;
                                case FRAME:
                                    // msg.obj is the boxed Long posted by doFrame.
                                    onDoFrame((Long) msg.obj);
                                    break;
                                case THRESHOLD:
                                    if (msg.obj instanceof Long) {
                                        setThreshold((Long) msg.obj);
                                    }
                                    break;
                                case ACTIVITY:
                                    if (msg.obj instanceof String) {
                                        activity = (String) msg.obj;
                                    }
                                    break;
                                case FRAGMENT:
                                    if (msg.obj instanceof String) {
                                        fragment = (String) msg.obj;
                                    }
                                    break;
                                case SCROLL_START:
                                    // A Boolean true clears the current-scroll figures before a
                                    // new scroll is marked; false keeps adding to the figures
                                    // already gathered.
                                    if (msg.obj instanceof Boolean &&
                                            (Boolean) msg.obj) {
                                        resetScrollFps();
                                    }
                                    isScroll = true;

                                    break;
                                case SCROLL_END:
                                    // Merges the finished scroll into the activity and session
                                    // figures, then clears it.
                                    storeScrollFps();
                                    break;
                                case SCROLL_CANCEL:
                                    // Drops the current scroll without merging it anywhere.
                                    resetScrollFps();
                                    break;
                            }
                        } catch (Throwable e) {
                            // Any Throwable from one message goes to storeCrash instead of
                            // reaching the looper, so later messages are still handled.
                            PerformanceManager.storeCrash(e, "safeRun", false);
                        }
                    }
                }
            };
            // Posted as the first message, so the default threshold is in place before any START
            // or FRAME message sent after init.
            Message m = Message.obtain();
            m.what = THRESHOLD;
            m.obj = DEFAULT_THRESHOLD;
            handler.sendMessage(m);
        }
    }

    @Override
    public void onConfigBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "806cb07ad8f5765bb8a2c797ef2ca150", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "806cb07ad8f5765bb8a2c797ef2ca150");
            return;
        }
        if (handler != null) {
            Message m = Message.obtain();
            m.what = THRESHOLD;
            // The configured value takes effect only if it arrives as a Long, because the
            // THRESHOLD case checks instanceof Long. setThreshold skips values of 0 or less, which
            // keeps the old window.
            m.obj = Configuration.getInstance().getConfig().getFpsThreshold();
            handler.sendMessage(m);
        }
    }

    /**
     * isFling is boxed as a Boolean, and only the SCROLL_START case reads it.
     */
    public void scrollState(int what, boolean isFling) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), new Byte(isFling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6bb815ceb849d801566e576b17079541", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), new Byte(isFling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6bb815ceb849d801566e576b17079541");
            return;
        }
        if (handler != null) {
            Message m = Message.obtain();
            m.what = what;
            m.obj = isFling;
            handler.sendMessage(m);
        }
    }

    /**
     * Reached only through THRESHOLD messages on the handler thread. frameCountThreshold is the
     * number of frames a 30 fps rate gives within the window.
     */
    private void setThreshold(long thresholdMs) {
        if (PatchProxy.isSupport(new Object[]{new Long(thresholdMs)}, this, changeQuickRedirect, false, "1fd9ee4fdc292adbc97aa0a008fc6614", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(thresholdMs)}, this, changeQuickRedirect, false, "1fd9ee4fdc292adbc97aa0a008fc6614");
            return;
        }
        if (thresholdMs > 0) {
            fpsThreshold = TimeUnit.NANOSECONDS.convert(thresholdMs, TimeUnit.MILLISECONDS);
            // For example, thresholdMs = 500 gives fpsThreshold 500,000,000 ns and frameCountThreshold 500 *
            // 30 / 1000 = 15. Values of 0 or less are ignored and the previous thresholds stay.
            frameCountThreshold = (int) (thresholdMs * 30 / 1000);
        }

    }

    @Override
    public boolean start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "775e0fd42066ab5c1a2bad3e605a6063", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "775e0fd42066ab5c1a2bad3e605a6063");
        }
        // Registers for frame callbacks before START is posted; any FRAME message handled before
        // the START message is dropped because status is not yet START.
        FpsInfo.getInstance().set(this);
        if (handler != null) {
            handler.sendEmptyMessage(START);
        }
        // Returns true whether or not the handler exists.
        return true;
    }

    @Override
    public boolean stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2406e993fd16c8c460bd452629461ad1", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2406e993fd16c8c460bd452629461ad1");
        }
        if (handler != null) {
            // Once the STOP message runs, status is READY and FRAME messages are dropped until the
            // next START.
            handler.sendEmptyMessage(STOP);
        }
        return true;
    }

    public void setActivity(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "7b4dd29fdbecd80b00cf59c099575157", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "7b4dd29fdbecd80b00cf59c099575157");
            return;
        }
        // Queued like the other messages, so a name set before stop is in place when the STOP
        // message stores the activity figures.
        if (handler != null) {
            Message m = Message.obtain();
            m.what = ACTIVITY;
            m.obj = name;
            handler.sendMessage(m);
        }
    }

    public void setFragment(String fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "9fa57c226c06d79fe478efdb89b81c07", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "9fa57c226c06d79fe478efdb89b81c07");
            return;
        }
        // Same queuing as setActivity; the name goes out with the next stored activity figures.
        if (handler != null) {
            Message m = Message.obtain();
            m.what = FRAGMENT;
            m.obj = fragment;
            handler.sendMessage(m);
        }
    }

    @Override
    public void doFrame(long lastTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastTime)}, this, changeQuickRedirect, false, "e41b3e5023711f709ddc320ae3d63d13", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastTime)}, this, changeQuickRedirect, false, "e41b3e5023711f709ddc320ae3d63d13");
            return;
        }
        // The parameter shadows the lastTime field. It is only boxed and queued here, and
        // onDoFrame updates the field.
        if (handler != null) {
            Message m = Message.obtain();
            m.what = FRAME;
            m.obj = lastTime;
            handler.sendMessage(m);
        }
    }

    private void onDoFrame(long frameTimeNanos) {
        if (PatchProxy.isSupport(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "e8eda4d44ec733c4639dd6c484b01957", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "e8eda4d44ec733c4639dd6c484b01957");
            return;
        }
        if (status == START) {
            // resetFps runs on this seeding frame, so activity figures cover only frames since the
            // latest START; session figures are kept.
            if (lastTime == 0) {
                lastTime = frameTimeNanos;
                //第一帧只记录时间并重置统计
                resetFps();
                return;
            }
            // Times are in nanoseconds. Intervals below 15,000,000 add nothing to totals and only
            // count as ignored time inside an open jank stretch. From 15,000,000 up they add to
            // period and count; from 33,000,000 up they are also bad frames. Example: 16,700,000
            // counts but is not bad, 50,000,000 is both, 10,000,000 is neither.
            long timeDiff = frameTimeNanos - lastTime;
            lastTime = frameTimeNanos;

            if (timeDiff < 15000000) {

                if (activityBadStartTime > 0) {
                    ignorJankTime += timeDiff;
                }
                if (isScroll && scrollBadStartTime > 0) {
                    //如果卡顿时间期间有快速帧，计算入卡顿时候忽略时间
                    ignorScrollJankTime += timeDiff;
                }
            } else {
                activityPeriod += timeDiff;

                sessionPeriod += timeDiff;
                activityTotalCount++;
                sessionTotalCount++;

                if (isScroll) {
                    curScrollPeriod += timeDiff;
                    curScrollTotalCount++;
                    // maxScrollDiff keeps the longest counted interval seen during any scroll.
                    // Only resetFps clears it, so it spans every scroll since the last START.
                    if (maxScrollDiff < timeDiff) {
                        maxScrollDiff = timeDiff;
                    }
                }
            }

            // Every frame is added to the window, including fast ones that were left out of the
            // totals above.
            frameList.add(frameTimeNanos);

            //窗口时长达到阈值时，按窗口内帧数判断是否卡顿
            if (frameList.getLast() - frameList.getFirst() >= fpsThreshold) {
                // Example with 500 ms (fpsThreshold 500,000,000, frameCountThreshold 15): at 16.7
                // ms per frame the window first spans 500 ms with 31 timestamps, and 30 intervals
                // is above 15, so stopJankFps(true) closes any open jank. At 50 ms per frame it
                // holds 11 timestamps, and 10 intervals is 15 or fewer, so a stretch opens at the
                // last timestamp.
                if ((frameList.size() - 1) > frameCountThreshold) {
                    stopJankFps(true);
                } else if ((frameList.size() - 1) <= frameCountThreshold) {
                    // Only the first jank window sets the start time; later jank windows leave the
                    // stretch open and the start unchanged.
                    if (activityBadStartTime == 0) {
                        activityBadStartTime = frameList.getLast();
                    }
                    if (isScroll) {
                        if (scrollBadStartTime == 0) {
                            scrollBadStartTime = frameList.getLast();
                        }
                    } else {
                        // Outside a scroll, a jank window closes only a scroll stretch left open.
                        // isMainStop false leaves the activity stretch running.
                        stopJankFps(false);
                    }
                }
                // With fpsThreshold above zero, the loop stops no later than when one timestamp
                // remains, since its span is 0, so the window is never emptied.
                do {
                    frameList.removeFirst();
                } while (frameList.getLast() - frameList.getFirst() >= fpsThreshold);
            }

            // Bad frames are judged per interval, apart from the window. Each one goes into the
            // activity and session top lists, and also into the current-scroll list while
            // scrolling.
            if (timeDiff >= 33000000) {
                activityBadCount++;
                sessionBadCount++;
                processMaxTime(timeDiff, activityTopBadFrame);
                processMaxTime(timeDiff, sessionTopBadFrame);
                if (isScroll) {
                    curScrollBadCount++;
                    processMaxTime(timeDiff, curScrollTopBadFrame);
                }
            }

        }
    }

    /**
     * A stretch's length is the window's last timestamp minus its start minus the ignored fast
     * intervals. Example: start 1,000,000,000, window end 2,000,000,000 and 100,000,000 ignored
     * give 900,000,000. getLast has a value because callers come here only after a frame was added
     * since the last resetFps.
     */
    private void stopJankFps(boolean isMainStop) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMainStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eb625d6d6b24630e4e2583fcb8b62fce", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMainStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eb625d6d6b24630e4e2583fcb8b62fce");
            return;
        }
        if (isMainStop && activityBadStartTime > 0) {
            long period = frameList.getLast() - activityBadStartTime - ignorJankTime;
            processMaxTime(period, activityTopBadPeriod);
            processMaxTime(period, sessionTopBadPeriod);
            activityBadPeriod += period;
            sessionBadPeriod += period;
            activityBadStartTime = 0;
            ignorJankTime = 0;
        }

        // The scroll stretch is closed whatever isMainStop is.
        if (scrollBadStartTime > 0) {
            long period = frameList.getLast() - scrollBadStartTime - ignorScrollJankTime;
            processMaxTime(period, curScrollTopBadPeriod);
            // Scroll stretch lengths go only into the current-scroll fields, and they reach the
            // activity and session figures when storeScrollFps merges them.
            curScrollBadPeriod += period;
            scrollBadStartTime = 0;
            ignorScrollJankTime = 0;
        }
    }

    /**
     * Clears the activity figures, the activity-level scroll totals, maxScrollDiff and the frame
     * window. Session figures and the current-scroll counters are kept.
     */
    private void resetFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75f079ec1c2bf1f6ee2e1f3a1926f8c5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75f079ec1c2bf1f6ee2e1f3a1926f8c5");
            return;
        }
        activityPeriod = 0;
        activityBadPeriod = 0;
        activityBadStartTime = 0;

        activityBadCount = 0;
        activityTotalCount = 0;
        activityTopBadFrame = new long[10];
        activityTopBadPeriod = new long[10];

        scrollPeriod = 0;
        scrollBadPeriod = 0;
        scrollBadStartTime = 0;
        scrollBadCount = 0;
        scrollTotalCount = 0;
        scrollTopBadFrame = new long[10];
        scrollTopBadPeriod = new long[10];

        isScroll = false;
        maxScrollDiff = 0;

        frameList.clear();

    }

    /**
     * Clears only the scroll in progress; activity and session scroll totals stay as they are.
     */
    private void resetScrollFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2cb813cd7354766f7597ce3b922b84b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2cb813cd7354766f7597ce3b922b84b");
            return;
        }
        curScrollPeriod = 0;
        curScrollBadPeriod = 0;
        scrollBadStartTime = 0;
        curScrollBadCount = 0;
        curScrollTotalCount = 0;
        ignorScrollJankTime = 0;
        scrollBadStartTime = 0;

        curScrollTopBadFrame = new long[10];
        curScrollTopBadPeriod = new long[10];
        isScroll = false;
    }

    /**
     * The two-array processMaxTime returns new arrays, so the top fields are reassigned, not
     * changed in place. resetScrollFps then runs last so the same scroll cannot be merged twice.
     */
    private void storeScrollFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23fc58b2709e2e2ece2f6c28f96c348b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23fc58b2709e2e2ece2f6c28f96c348b");
            return;
        }
        scrollPeriod += curScrollPeriod;
        scrollBadPeriod += curScrollBadPeriod;
        scrollBadCount += curScrollBadCount;
        scrollTotalCount += curScrollTotalCount;
        scrollTopBadFrame = processMaxTime(scrollTopBadFrame, curScrollTopBadFrame);
        scrollTopBadPeriod = processMaxTime(scrollTopBadPeriod, curScrollTopBadPeriod);

        sessionScrollPeriod += curScrollPeriod;
        sessionScrollBadPeriod += curScrollBadPeriod;
        sessionScrollBadCount += curScrollBadCount;
        sessionScrollTotalCount += curScrollTotalCount;
        sessionScrollTopBadFrame = processMaxTime(sessionScrollTopBadFrame, curScrollTopBadFrame);
        sessionScrollTopBadPeriod = processMaxTime(sessionScrollTopBadPeriod, curScrollTopBadPeriod);
        resetScrollFps();
    }

    /**
     * Inserts v into a largest-first array in place by carrying each displaced value down, so the
     * smallest drops off the end. Example: [50,40,30,0,…] with 45 becomes [50,45,40,30,0,…].
     * Values of 0 or less never enter, and a value equal to an entry is placed after it.
     */
    private void processMaxTime(long v, long[] top) {
        if (PatchProxy.isSupport(new Object[]{new Long(v), top}, this, changeQuickRedirect, false, "29bb4c4f62730f5b254c6cd0e1373173", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(v), top}, this, changeQuickRedirect, false, "29bb4c4f62730f5b254c6cd0e1373173");
            return;
        }
        for (int i = 0; i < top.length; i++) {
            long tempTop = top[i];
            if (v > tempTop) {
                top[i] = v;
                v = tempTop;
            }
        }
    }

    private long[] processMaxTime(long[] top1, long[] top2) {
        if (PatchProxy.isSupport(new Object[]{top1, top2}, this, changeQuickRedirect, false, "b3b6c82ca27107cf5f86ef983bc45b73", 6917529027641081856L)) {
            return (long[]) PatchProxy.accessDispatch(new Object[]{top1, top2}, this, changeQuickRedirect, false, "b3b6c82ca27107cf5f86ef983bc45b73");
        }
        // Both inputs need at least ten slots, sorted largest first. Example: top1 [9,5,0,…] and
        // top2 [7,0,…] give [9,7,5,0,…].
        int count = 10;
        long top[] = new long[count];
        int p2 = 0;
        int p1 = 0;
        for (int i = 0; i < count; i++) {
            // Merges two lists sorted largest first into a new ten-slot list; on a tie the entry
            // from top1 is taken. p2 walks top2 and p1 walks top1, and since p2 + p1 equals i,
            // neither index passes 9.
            if (top2[p2] > top1[p1]) {
                top[i] = top2[p2++];
            } else {
                top[i] = top1[p1++];
            }
        }
        return top;
    }

    private void stopAndStoreFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d1d65b5bc9618f633a9ae3f6f991754", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d1d65b5bc9618f633a9ae3f6f991754");
            return;
        }
        // status becomes READY first, so later frames are dropped until the next START even when
        // nothing is stored.
        status = READY;
        // With no counted frame since the last START nothing is reported, and the current scroll
        // is not merged.
        if (activityTotalCount == 0) {
            return;
        }

        // Open jank is closed first so its length is in what is stored next. reportScrollFps runs
        // before storeScrollFps, so the posted metrics cover only scrolls merged earlier by
        // SCROLL_END. The stored activity and session figures also take in the open scroll.
        // Activity figures are not cleared here; resetFps clears them on the first frame after the
        // next START.
        stopJankFps(true);
        reportScrollFps();
        storeScrollFps();
        storeActivityFps();
        storeSessionFps();
    }

    private void storeSessionFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2bbdaf3523ba38770a4bbafdda741c63", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2bbdaf3523ba38770a4bbafdda741c63");
            return;
        }
        // Session figures are not cleared here, so each stop writes the totals gathered since the
        // last getSession.
        if (sessionTotalCount == 0) {
            return;
        }
        final FpsEntity fpsEntity = new FpsEntity();
        fpsEntity.setName("session");
        fpsEntity.setBadFrameCount(sessionBadCount);
        fpsEntity.setTotalFrameCount(sessionTotalCount);
        fpsEntity.setBadPeriod(sessionBadPeriod);
        fpsEntity.setTotalPeriod(sessionPeriod);
        fpsEntity.setTopBadPeriod(sessionTopBadPeriod);
        fpsEntity.setTopBadFrame(sessionTopBadFrame);

        fpsEntity.setScrollBadFrameCount(sessionScrollBadCount);
        fpsEntity.setScrollTotalFrameCount(sessionScrollTotalCount);
        fpsEntity.setScrollBadPeriod(sessionScrollBadPeriod);
        fpsEntity.setScrollTotalPeriod(sessionScrollPeriod);
        fpsEntity.setScrollTopBadPeriod(sessionScrollTopBadPeriod);
        fpsEntity.setScrollTopBadFrame(sessionScrollTopBadFrame);
        // The entity is filled on the handler thread, while its JSON is built and written on the
        // IO thread.
        ThreadManager.getInstance().postIO(new Task() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void schedule() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65c4286351313f21c711e38b38c6dc65", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65c4286351313f21c711e38b38c6dc65");
                    return;
                }
                FpsSessionDao.addFpsSessionData(fpsEntity.toJson().toString());
            }
        });
    }

    private void storeActivityFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96a2f380fa5b9151cb039def7d390e44", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96a2f380fa5b9151cb039def7d390e44");
            return;
        }
        FpsEntity fpsEntity = new FpsEntity();
        fpsEntity.setName(activity);
        fpsEntity.setFragment(fragment);
        fpsEntity.setBadFrameCount(activityBadCount);
        fpsEntity.setTotalFrameCount(activityTotalCount);
        fpsEntity.setBadPeriod(activityBadPeriod);
        fpsEntity.setTotalPeriod(activityPeriod);
        fpsEntity.setTopBadPeriod(activityTopBadPeriod);
        fpsEntity.setTopBadFrame(activityTopBadFrame);

        fpsEntity.setScrollBadFrameCount(scrollBadCount);
        fpsEntity.setScrollTotalFrameCount(scrollTotalCount);
        fpsEntity.setScrollBadPeriod(scrollBadPeriod);
        fpsEntity.setScrollTotalPeriod(scrollPeriod);
        fpsEntity.setScrollTopBadPeriod(scrollTopBadPeriod);
        fpsEntity.setScrollTopBadFrame(scrollTopBadFrame);
        if (HttpsUtil.isDebug()) {
            // 1.666666667E09 equals 100 × 1,000,000,000 / 60, so this logs 100 minus the
            // percentage of a 60 fps rate reached. Example: 30 counted frames over 1,000,000,000
            // ns give 100 − 50 = 50. activityPeriod is above zero here because stopAndStoreFps
            // returns early when activityTotalCount is 0, and every counted interval is at least
            // 15 ms.
            LogUtil.d("FPS", "丢帧率：" + (100.0 - activityTotalCount * 1.666666667E09 / activityPeriod) + "%");
            LogUtil.d("FPS", "卡顿率：" + (activityBadPeriod * 100.0 / activityPeriod) + "%");
            // Guards the division, since scrollPeriod stays 0 when no scroll was merged.
            if (scrollPeriod > 0) {
                LogUtil.d("FPS", "滚动丢帧率：" + (100.0 - scrollTotalCount * 1.666666667E09 / scrollPeriod) + "%");
                LogUtil.d("FPS", "滚动卡顿率：" + (scrollBadPeriod * 100.0 / scrollPeriod) + "%");
            }
        }
        // Goes into the cache keyed "fps" in init.
        mCache.addData(fpsEntity);
    }

    /**
     * Longest counted scroll interval in nanoseconds; 0 until one is seen.
     */
    private long maxScrollDiff;

    private void reportScrollFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e13893d0056e35ddebd19d3273baf18", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e13893d0056e35ddebd19d3273baf18");
            return;
        }
        if (scrollPeriod <= 0) {
            return;
        }
        // The long literal makes the product long; in int, a count of 3 times 1,000,000,000 would
        // already overflow. Example: 120 frames over 2,500,000,000 ns give 48. With maxScrollDiff
        // 50,000,000, minFps is 20; with no scroll interval seen, minFps falls back to the
        // average.
        int avgFps = (int) (scrollTotalCount * 1000000000L / scrollPeriod);
        int minFps = maxScrollDiff > 0 ? (int) (1000000000L / maxScrollDiff) : avgFps;
        Map<String, Object> metric = new HashMap<>();
        metric.put("mobile.fps.scroll.avg.v2", avgFps);
        metric.put("mobile.fps.scroll.min.v2", minFps);
        Map<String, Object> tags = new HashMap<>();
        tags.put("pageName", activity);
        // Posted as a "timer" metric, with the activity name as the pageName tag.
        PerformanceManager.customizePerformancePost("timer", metric, tags);
    }

    @Override
    public String getSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14397c7e74c9d37b6215007009d2c096", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14397c7e74c9d37b6215007009d2c096");
        }
        // Returns an empty string, not null, when no session frame was counted since the last
        // call.
        if (sessionTotalCount == 0) {
            return "";
        }
        FpsEntity fpsEntity = new FpsEntity();
        fpsEntity.setName("session");
        fpsEntity.setBadFrameCount(sessionBadCount);
        fpsEntity.setTotalFrameCount(sessionTotalCount);
        fpsEntity.setBadPeriod(sessionBadPeriod);
        fpsEntity.setTotalPeriod(sessionPeriod);
        fpsEntity.setTopBadPeriod(sessionTopBadPeriod);
        fpsEntity.setTopBadFrame(sessionTopBadFrame);

        fpsEntity.setScrollBadFrameCount(sessionScrollBadCount);
        fpsEntity.setScrollTotalFrameCount(sessionScrollTotalCount);
        fpsEntity.setScrollBadPeriod(sessionScrollBadPeriod);
        fpsEntity.setScrollTotalPeriod(sessionScrollPeriod);
        fpsEntity.setScrollTopBadPeriod(sessionScrollTopBadPeriod);
        fpsEntity.setScrollTopBadFrame(sessionScrollTopBadFrame);

        // Clearing after the snapshot means each call hands out only the figures gathered since
        // the previous call.
        sessionBadCount = 0;
        sessionTotalCount = 0;
        sessionBadPeriod = 0;
        sessionPeriod = 0;
        sessionTopBadFrame = new long[10];
        sessionTopBadPeriod = new long[10];

        sessionScrollBadCount = 0;
        sessionScrollTotalCount = 0;
        sessionScrollBadPeriod = 0;
        sessionScrollPeriod = 0;
        sessionScrollTopBadFrame = new long[10];
        sessionScrollTopBadPeriod = new long[10];

        return fpsEntity.toJson().toString();
    }

    @Override
    public void clearDB() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92e0c59a1fd2f97aa4ebd9ae63a95bfa", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92e0c59a1fd2f97aa4ebd9ae63a95bfa");
            return;
        }
        FpsSessionDao.deleteFpsSessionData();
    }

    @Override
    public String getSessionFromDB() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98eb9051101152252630599f84bf4093", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98eb9051101152252630599f84bf4093");
        }
        List<String> list = FpsSessionDao.getFpsSessionData();
        // Returns the first entry of the list the DAO gives, or null when that list is empty.
        return list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f961db73a758045ff4b18614235efd1c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f961db73a758045ff4b18614235efd1c");
            return;
        }
        // Releases the superclass first, then FpsInfo, then drops the SessionManager registration
        // made in init.
        super.release();
        FpsInfo.getInstance().release();
        SessionManager.getInstance().unRegisterSession(this);
    }

    @Override
    public String getType() {
        return "logs";
    }


}
