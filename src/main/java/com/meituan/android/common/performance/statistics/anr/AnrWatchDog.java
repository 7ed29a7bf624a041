/*
 * Detects a stalled main thread by posting a counter bump to the main looper, sleeping, and
 * checking whether the counter moved. On a stall, or when onAnrEvent is called with a trace file
 * name, an IO task polls ActivityManager for this process's NOT_RESPONDING state. It then builds
 * an AnrEntity from environment data and thread stacks, optionally parses a /data/anr trace, drops
 * repeats, and passes the entity to the listener. The watchdog thread, the IO task and callers of
 * onAnrEvent share isRunning, needBreak and the last-ANR fields.
 */
package com.meituan.android.common.performance.statistics.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.serialize.Environment;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.ActivityUtil;
import com.meituan.android.common.performance.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class AnrWatchDog extends Thread {

    private static final String TAG = "AnrWatchDog";
    private Context context;
    /**
     * No-op listener, so _anrListener is never null: setANRListener maps null to this.
     */
    private final static ANRListener DEFAULT_ANR_LISTENER = new ANRListener() {
        @Override
        public void onAppNotResponding(AnrEntity anrEntity) {}
    };

    private boolean lastAnrHasTrace;
    private String lastAnrInfo;//for去重
    private long lastAnrTime;//for去重

    /**
     * One hour, 60 * 60 * 1000 = 3,600,000 ms, is the window in which an identical ANR is
     * suppressed.
     */
    private static final long VALIDATE_TIME = 60 * 60 * 1000;//ms 非常抖动多次上传

    private ANRListener _anrListener = DEFAULT_ANR_LISTENER;
    /**
     * Milliseconds; used both as the sleep per detection round and as the cap on polling in
     * getProcessErrorStateInfo.
     */
    private int _timeoutInterval;
    private Handler _uiHandler = new Handler(Looper.getMainLooper());
    private boolean _ignoreDebugger = false;
    private boolean isRunning = false;
    //防止采集anr信息期间，后续anr来了，回调被阻塞
    //结束采集anr信息!!!确保线性不阻塞
    private volatile boolean needBreak = false;

    /**
     * Written only by _ticker on the main thread and read by the watchdog thread, hence volatile.
     */
    private volatile int _tick = 0;

    private Runnable _ticker = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the value in 0..MAX_VALUE-1, so it never goes negative and never
            // equals the initial lastIgnored of -1.
            _tick = (_tick + 1) % Integer.MAX_VALUE;
        }
    };

    public interface ANRListener {
        void onAppNotResponding(AnrEntity anrEntity);
    }

    public AnrWatchDog setANRListener(ANRListener listener) {
        if (listener == null) {
            _anrListener = DEFAULT_ANR_LISTENER;
        } else {
            _anrListener = listener;
        }
        return this;
    }

    public AnrWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
        _ignoreDebugger = ignoreDebugger;
        return this;
    }

    public AnrWatchDog(int timeoutInterval,Context ctx) {
        _timeoutInterval = timeoutInterval;
        context = ctx;
    }

    @Override
    public synchronized void start() {
        // Set before super.start() so the first loop check in run() sees true.
        isRunning = true;
        super.start();
    }

    public void setRunning(boolean isRunning){
        this.isRunning = isRunning;
    }

    @Override
    public void run() {
        LogUtil.d(TAG, "anr is running!!!!!");
        int lastTick;
        int lastIgnored = -1;
        // Each round records the tick, posts _ticker and sleeps. With a 5000 ms interval and tick
        // 7, a responsive main thread leaves tick at 8; if it is still 7, the main thread is
        // treated as blocked.
        while (isRunning && !isInterrupted()) {
            lastTick = _tick;
            _uiHandler.post(_ticker);
            try {
                Thread.sleep(_timeoutInterval);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the watchdog thread.
                return;
            }

            // If the main thread has not handled _ticker, it is blocked. ANR.
            if (_tick == lastTick) {
                // A debugger can pause the main thread, so stalls are skipped. While stalled the
                // tick stays the same, so lastIgnored makes the message log once per stall, not
                // every round.
                if (!_ignoreDebugger && Debug.isDebuggerConnected()) {
                    if (_tick != lastIgnored)
                        LogUtil.e("ANRWatchdog", "An ANR was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                    lastIgnored = _tick;
                    continue;
                }
                // A null trace file leaves needBreak false, so no collection already in progress
                // is cancelled.
                onAnrEvent(null);
            }
        }
    }

    /**
     * Polls every 200 ms until the list is non-null. Returns null when there is no context or
     * ActivityManager, when needBreak is set, on any non-interrupt Throwable, or once
     * _timeoutInterval has elapsed (about 25 polls at 5000 ms).
     */
    private List<ActivityManager.ProcessErrorStateInfo> getProcessErrorStateInfo() {
        if (context == null) {
            return null;
        }
        List<ActivityManager.ProcessErrorStateInfo> processErrList = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            LogUtil.d(TAG, "failed to get ActivityManager");
            return processErrList;
        }
        long startTime = System.currentTimeMillis();
        while (processErrList == null) {
            if (needBreak) {//有新的来了，取消此次任务
                LogUtil.d(TAG, "新的anr来了，处理新的！！");
                processErrList = null;
                break;
            }
            try {
                Thread.sleep(200);
                processErrList = activityManager.getProcessesInErrorState();
            } catch (InterruptedException e) {
                LogUtil.d(TAG, "InterruptedException" + e.getMessage());
            } catch (Throwable e) {
                processErrList = null;
                break;
            }
            if (System.currentTimeMillis() - startTime > _timeoutInterval) {
                LogUtil.d(TAG, "get processInfo 超时");
                processErrList = null;
                break;
            }
        }
        return processErrList;
    }

    public void onAnrEvent(String traceFile) {
        // Applies the same running and debugger rules as run(), so external trace events are also
        // dropped under a debugger.
        if (!isRunning || (!_ignoreDebugger && Debug.isDebuggerConnected())) {
            return;
        }
        // A non-empty trace file sets needBreak, which makes a poll already running for an earlier
        // event give up. collectAnr clears the flag as its first step.
        needBreak = !TextUtils.isEmpty(traceFile);
        ThreadManager.getInstance().postIO(new Task() {
            @Override
            public void schedule() {
                // The timestamp is taken when the IO task runs, not when the event arrived.
                collectAnr(System.currentTimeMillis(), traceFile);
            }
        });
    }

    private void collectAnr(long timestamp, String traceFile) {
        needBreak = false;
        List<ActivityManager.ProcessErrorStateInfo> processErrList = getProcessErrorStateInfo();
        // Null or empty means the poll was cancelled, timed out or found nothing.
        if ((processErrList == null || processErrList.size() <= 0)) return;//耗时操作后，已经要处理其他anr
        for (ActivityManager.ProcessErrorStateInfo anr : processErrList) {
            // Only entries for processes that are not responding are considered.
            if (anr == null || anr.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                continue;
            }
            if (context == null) {
                return;
            }
            String packageName = context.getPackageName();
            if (TextUtils.isEmpty(anr.longMsg) || TextUtils.isEmpty(packageName)) {
                return;
            }
            // This is a return, not a continue, so the first NOT_RESPONDING entry not naming this
            // package ends the whole collection.
            if (!anr.longMsg.contains("ANR in " + packageName)) {
                return;
            }
            Environment environment = PerformanceManager.getEnvironment();
            if (environment == null) {
                return;
            }
            AnrEntity anrEntity = new AnrEntity();
            anrEntity.setGuid(UUID.randomUUID().toString());
            anrEntity.setAnrVersion(environment.getAppVersion());
            anrEntity.setActivity(anr.tag);
            anrEntity.setTimestamp(timestamp);
            anrEntity.setcActivity(ActivityUtil.getActions());
            anrEntity.setErrorMsg(anr.longMsg);
            anrEntity.setShortMst(anr.shortMsg);
            anrEntity.setCh(environment.getCh());
            anrEntity.setNet(environment.getNet());
            anrEntity.setCity(environment.getCityId());
            // Fills mainThread and otherThread. The mainThread text is part of the key used for
            // de-duplication below.
            setStackTrace(anrEntity);
            //和上次一样，并且和上次间隔小于1小时，过滤，防止相同堆栈的anr非常抖动多次上报。
            if (timestamp - lastAnrTime < VALIDATE_TIME &&
                    TextUtils.equals(lastAnrInfo, anrEntity.getMainThread() + anrEntity.getShortMst()) &&
                    (lastAnrHasTrace || TextUtils.isEmpty(traceFile))) {
                // A report is dropped when it falls within an hour of the last one, has the same
                // key, and either the last one had a trace or this one has none. So a traceless
                // ANR followed 10 minutes later by the same one with a trace is still reported.
                LogUtil.d(TAG, "相同anr，过滤");
                // Updating the time on a drop means a stream of duplicates keeps the one-hour
                // window sliding forward.
                lastAnrTime = timestamp;
                return;
            }
            lastAnrInfo = anrEntity.getMainThread() + anrEntity.getShortMst();
            lastAnrTime = timestamp;
            if (!TextUtils.isEmpty(traceFile)) {
                lastAnrHasTrace = true;
                // May overwrite mainThread with the stack taken from the trace file.
                parseTraceFile(traceFile, anrEntity, packageName);
            } else {
                lastAnrHasTrace = false;
            }
            // A null environment uuid is sent as an empty string.
            anrEntity.setUuid(environment.getUuid() == null ? "" : environment.getUuid());
            _anrListener.onAppNotResponding(anrEntity);
        }
    }


    /**
     * Main thread frames become "at ..." lines. Each other thread gets a "#Thread<id>" header
     * followed by its frames. Failures are swallowed, leaving the field unset.
     */
    private void setStackTrace(AnrEntity anrEntity) {
        final Thread mainThread = Looper.getMainLooper().getThread();
        if (mainThread != null) {
            try {
                StackTraceElement[] traceElements = mainThread.getStackTrace();
                if (traceElements != null && traceElements.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int traceIndex = 0; traceIndex < traceElements.length; traceIndex++) {
                        StackTraceElement element = traceElements[traceIndex];
                        sb.append("at ").append(element.toString()).append('\n');
                    }
                    anrEntity.setMainThread(sb.toString());
                }
            } catch (Throwable e) {
            }
        }
        StringBuilder other = new StringBuilder();
        try {
            Map<Thread, StackTraceElement[]> threadMap = Thread.getAllStackTraces();
            for (Map.Entry<Thread, StackTraceElement[]> entry : threadMap.entrySet()) {
                Thread key = entry.getKey();
                // Identity comparison; if the main thread was null, every thread is included.
                if (key != mainThread) {
                    StackTraceElement[] value = entry.getValue();
                    if (value.length > 0) {
                        other.append("#Thread").append(key.getId()).append('\n');
                    }
                    StackTraceElement[] threadStack = value;
                    if (threadStack != null && threadStack.length > 0) {
                        for (int j = 0; j < threadStack.length; j++) {
                            StackTraceElement stackTraceElement = threadStack[j];
                            if (stackTraceElement != null) {
                                other.append("at ").append(stackTraceElement.toString()).append('\n');
                            }
                        }
                    }
                }
            }
            anrEntity.setOtherThread(other.toString());
        } catch (Throwable e) {

        }
    }

    /**
     * Reads only files under /data/anr/, rejecting names containing "..", and those whose resolved
     * path leaves that prefix, or that are missing or unreadable.
     */
    private void parseTraceFile(String traceFile, AnrEntity anrEntity, String packageName) {
        StringBuilder sb = null;
        BufferedReader traceFileReader = null;
        try {
            if (traceFile.indexOf("..") != -1) {
                LogUtil.d(TAG, "invalid path:" + traceFile);
                return;
            }
            File file = new File("/data/anr/" + traceFile);
            if (!file.getAbsolutePath().startsWith("/data/anr/") || !file.exists() || !file.canRead()) {
                LogUtil.d(TAG, "invalid path:" + traceFile);
                return;
            }
            traceFileReader = new BufferedReader(new FileReader(file));
            String line;
            Pattern pattern = Pattern.compile("^\"main\" .*$");
            boolean valid = true;
            //确保main thread信息是当前进程的
            while ((line = traceFileReader.readLine()) != null && (!line.toLowerCase().contains("cmd line: ") || line.toLowerCase().contains("cmd line: " + packageName)) && !line.contains("----- end")) {
                // Lines are skipped until the header of the thread named "main".
                if (sb == null) {
                    if (pattern.matcher(line).matches()) {
                        sb = new StringBuilder();
                        sb.append(line).append('\n');
                    }
                    continue;
                }
                // The first blank line after the main header ends the main stack. mainThread is
                // set from its first "at " onward. Later lines are still appended to sb until
                // reading stops.
                if (!"".equals(line)) {
                    sb.append(line).append('\n');
                } else if (valid) {
                    String trace = sb.toString();
                    anrEntity.setMainThread(trace.substring(trace.indexOf("at ")));
                    valid = false;
                }
            }
            if (sb != null) {
                // The trimmed text from the main header up to the stop point is kept as traceFile.
                anrEntity.setTraceFile(sb.toString().trim());
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if (traceFileReader != null) {
                try {
                    traceFileReader.close();
                } catch (Throwable e1) {
                    LogUtil.e(TAG, e1.getMessage());
                }
            }
        }
    }
}
