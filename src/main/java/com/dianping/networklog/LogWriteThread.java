/*
 * A worker thread that drains a shared queue of LogTask2 tasks, parks on a lock while the queue is
 * empty, and handles each task as a write, send, flush or rollover. Writes go to a NetworkLogger2
 * that is fetched and configured on the first task; before recording, the thread purges expired
 * day files and checks free space. Sends fill a FileRequest with a path or payload, the network
 * type and a file summary, then run an upload task on a single-thread executor. While an upload is
 * in flight (state 10001), later sends wait in a pending queue until the error callback reports
 * 10002. init() must succeed first, because every task is dropped while logDir is null.
 */
package com.dianping.networklog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.stats.SizeStrategyManager;
import com.meituan.android.time.SntpClock;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogWriteThread extends Thread {
    private String logDir;
    private boolean running = true;
    private Object waitLock = new Object();
    private Object sendLock = new Object();
    /**
     * Volatile because wakeUp() reads it from producer threads without holding waitLock.
     */
    private volatile boolean waiting;
    private ConcurrentLinkedQueue<LogTask2> writeQueue;
    private NetworkLogger2 logger;
    /**
     * Cached free-space result; it starts false, but lastSpaceCheck starting at 0 makes the first
     * write check at once.
     */
    private boolean hasSpace;
    private long lastSpaceCheck;
    private LogStats fileManager;
    /**
     * Start-of-day millis of the day file in use; the initial 0 makes isToday() false, so the
     * first non-realtime write purges old files and sets the channel.
     */
    private long logDayStart;
    /**
     * Last AppEnv.interval seen in realtime mode; a change forces fileManager.prepare().
     */
    private long lastSampling;
    private String userId;
    /**
     * SimpleDateFormat is not thread-safe; it is used only by buildFileSummary(), which runs on
     * this thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private NetworkMonitor networkInfo;
    /**
     * Sends that arrive while an upload is running; they go back onto writeQueue when the upload
     * reports 10002.
     */
    private ConcurrentLinkedQueue<LogTask2> pendingSendQueue = new ConcurrentLinkedQueue<>();
    private Handler handler;
    private ExecutorHolder executorHolder;
    private String currentFileTag;
    /**
     * 10001 marks an upload in flight; otherwise it holds the last code from the upload error
     * callback, and it is accessed under sendLock.
     */
    private int sendState;
    /**
     * Volatile because the upload error callback sets it and the loop reads it.
     */
    private volatile boolean needRefresh;
    private TaskFactory uploadTaskFactory = new DefaultTaskFactory();
    /**
     * A single thread, so uploads run one at a time in submission order.
     */
    private ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();

    public LogWriteThread(ConcurrentLinkedQueue<LogTask2> queue, LogStats fileManager, String userId, NetworkMonitor networkInfo, Handler handler, ExecutorHolder executorHolder) {
        writeQueue = queue;
        this.fileManager = fileManager;
        this.userId = userId;
        this.networkInfo = networkInfo;
        this.handler = handler;
        this.executorHolder = executorHolder;
    }

    @Override
    public void run() {
        super.run();
        // If no Context is available, logDir stays null and handleTask() drops every task.
        init();
        while (running) {
            // waiting is true while a task is handled and false only while checking the queue and
            // parked in wait(), so wakeUp() notifies only then. A task added during handling is
            // still picked up, because the loop polls again before waiting.
            synchronized (waitLock) {
                waiting = true;
                try {
                    LogTask2 task = writeQueue.poll();
                    if (task == null) {
                        // Cleared before the emptiness check so that a producer adding now calls
                        // notify; the producer blocks on waitLock until wait() releases it, so the
                        // signal is not lost.
                        waiting = false;
                        if (writeQueue.isEmpty()) {
                            waitLock.wait();
                        }
                        waiting = true;
                    } else {
                        handleTask(task);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    waiting = false;
                }
            }
        }
    }

    public void wakeUp() {
        // Skips notifying while the worker is busy, because it polls again before waiting.
        if (!waiting) {
            synchronized (waitLock) {
                waitLock.notify();
            }
        }
    }

    private void init() {
        Context context = AppEnv.getContext();
        if (context == null) {
            return;
        }
        fileManager.setup(context, AppEnv.realtime);
        logDir = fileManager.getLogDir();
    }

    private void handleTask(LogTask2 task) {
        // logDir is null only when init() found no Context; the task is discarded.
        if (logDir == null) {
            return ;
        }
        // First-task setup: log callbacks are forwarded to AppEnv.deliverLog, and the logger is
        // started with the directory, current file, interval and user. In mode 1 the limit comes
        // from getLogLimit(true); otherwise it is 1. The logger is then disabled.
        if (logger == null) {
            logger = NetworkLogger2.getInstance();
            logger.setCallback(new LogCallback() {
                @Override
                public void onLog(String content, int level) {
                    AppEnv.deliverLog(content, level);
                }
            });
            String currentFile = fileManager.getCurrentFileName();
            String logDir = fileManager.getLogDirPath();
            if (AppEnv.mode == 1) {
                int limit = getLogLimit(true);
                logger.recordEvent(logDir, currentFile, (int) AppEnv.interval, userId, limit);
            } else {
                logger.recordEvent(logDir, currentFile, (int) AppEnv.interval, userId, 1);
            }
            logger.setEnabled(false);
        } else {
            // On later tasks in non-realtime mode, the current interval is pushed to the logger.
            if (!AppEnv.realtime) {
                logger.setInterval(AppEnv.interval);
            }
        }
        // Refreshed before the validity check, so even an invalid task updates the tag attached to
        // sends.
        currentFileTag = logger.getLogFilePath();
        if (task == null || !task.isValid()) {
            return;
        }
        if (AppEnv.realtime) {
            // A changed interval, or a refresh flagged by the upload callback, makes prepare() run
            // once before this task.
            if (AppEnv.interval != lastSampling) {
                needRefresh = true;
            }
            lastSampling = AppEnv.interval;
            if (needRefresh) {
                fileManager.prepare(logger);
                needRefresh = false;
            }
        }
        if (task.type == LogTask2.TaskType.WRITE) {
            writeLog(task.record);
        } else if (task.type == LogTask2.TaskType.SEND) {
            // Holding sendLock makes the in-flight check atomic with the error callback, so a send
            // cannot be parked after the callback has already drained pendingSendQueue.
            synchronized (sendLock) {
                // queue sends while an upload is running
                if (sendState == 10001) {
                    pendingSendQueue.add(task);
                } else {
                    sendLogToNet(task.request);
                }
            }
        } else if (task.type == LogTask2.TaskType.FLUSH) {
            flush();
        } else if (task.type == LogTask2.TaskType.ROLLOVER) {
            rollOverFile(task.fileRef);
        }
    }

    private void rollOverFile(LogFileRef fileRef) {
        if (fileManager != null) {
            fileManager.rollFile(logger, fileRef.filePath);
        }
    }

    private void writeLog(LogRecord record) {
        // Non-realtime mode keeps one file per day, and at a day change it removes files older
        // than the retention window.
        if (!AppEnv.realtime) {
            if (!isToday()) {
                // current day start
                long current = LogUtils2.getTodayStartMillis();
                // filter earliest date
                long earliestTime = current - AppEnv.retainMillis;
                File file = new File(logDir);
                if (file.isDirectory()) {
                    String[] files = file.list();
                    if (files != null) {
                        for (String name : files) {
                            try {
                                if (TextUtils.isEmpty(name)) {
                                    continue;
                                }
                                // Names whose major part is empty are skipped, and non-numeric
                                // ones fail to parse and are caught below, so unrelated files
                                // survive.
                                String major = LogUtils2.getMajorVersion(name);
                                if (TextUtils.isEmpty(major)) {
                                    continue;
                                }
                                long timestamp = Long.parseLong(major);
                                if (timestamp <= earliestTime) {
                                    File logFile = new File(logDir, name);
                                    logFile.delete();
                                    if (AppEnv.mode == 1) {
                                        RolloverCounter.removeKey(AppEnv.getContext(), String.valueOf(timestamp));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                logDayStart = current;
                // Switches the logger to the new day and writes a marker entry that says which
                // logger implementation is in use.
                logger.setChannel(String.valueOf(logDayStart));
                String remark = logger.isUsingCLogan() ? "this is a cLogan" + 0 : "this is a jLogan" + 0;
                logger.recordRequest(1, remark, SntpClock.currentTimeMillis(), System.currentTimeMillis(), "LoganThread", 0, false, "abcdev");
            }
        } else {
            fileManager.updateLogger(logger);
        }
        // Free space is rechecked at most once every 60 seconds; while the cached result is false,
        // records are dropped without notice.
        if (System.currentTimeMillis() - lastSpaceCheck > 60 * 1000) {
            hasSpace = AppEnv.realtime ? fileManager.hasSpaceLeft() : hasFreeSpace();
            lastSpaceCheck = System.currentTimeMillis();
        }
        if (!hasSpace) {
            return;
        }
        // compareAndSet consumes a pending flush request only once; the refreshed limit is not
        // used here.
        if (AppEnv.mode == 1 && AppEnv.flushRequested.compareAndSet(1, 0)) {
            getLogLimit(false);
        }
        String params = null;
        if (record.params != null) {
            // For example, params ["a=1","b=2"] become "a=1&b=2"; null params stay null.
            params = TextUtils.join("&", record.params);
        }
        if (AppEnv.realtime) {
            fileManager.attachLogger(logger);
        }
        logger.recordRequest(record.statusCode, record.tag, record.endTime, record.costTime, record.remark, record.startTime, record.succeeded, params);
        SizeStrategyManager.getInstance().record(record.statusCode, record.tag);
    }

    private boolean hasFreeSpace() {
        boolean isAvailable = false;
        try {
            StatFs statfs = new StatFs(logDir);
            long blockSize = statfs.getBlockSize();
            long availableBlocks = statfs.getAvailableBlocks();
            // Multiplied as long, for example 4096-byte blocks × 1000 available = 4,096,000 bytes.
            long availableSize = blockSize * availableBlocks;
            // 可用空间大于最小剩余空间
            isAvailable = availableSize > AppEnv.minFreeSpace;
        } catch (IllegalArgumentException e) {
            // An unusable path leaves the result false, so writes stop until the next check.
            e.printStackTrace();
        }
        return isAvailable;
    }

    private int getLogLimit(boolean isInit) {
        // A logLimit of -1 falls back to 1; isInit picks resolveStatus for startup and
        // updateStatus for later refreshes.
        if (AppEnv.logLimit == -1) {
            return isInit ? RolloverCounter.resolveStatus(1) : RolloverCounter.updateStatus(1);
        } else {
            return isInit ? RolloverCounter.resolveStatus(AppEnv.logLimit) : RolloverCounter.updateStatus(AppEnv.logLimit);
        }
    }

    private void sendLogToNet(FileRequest request) {
        Log.d("LoganThread", "doSendLog2Net");
        if (TextUtils.isEmpty(logDir) || request == null || !request.isValid()) {
            return;
        }
        request.instanceId = InstanceIdProvider.getInstanceId(AppEnv.getContext());
        // A rejected request is reported to the handler with status -105, keyed by its tag.
        if (!executorHolder.checkRequest(request)) {
            sendStatusMessage(request.tag, -105);
            return;
        }
        if (request.isRealtime) {
            File file = fileManager.getLogFile(request.fileName);
            // A realtime send of a non-empty file also queues a non-realtime copy as a separate
            // SEND task and flushes the logger. Because sendState becomes 10001 below, that copy
            // waits in pendingSendQueue until this upload reports 10002.
            if (file != null && file.length() > 0) {
                FileRequest flushRequest = request.copy();
                flushRequest.isRealtime = false;
                LogTask2 task = new LogTask2();
                task.request = flushRequest;
                task.type = LogTask2.TaskType.SEND;
                writeQueue.add(task);
                fileManager.flushLogger(logger);
            }
        }
        // 计算文件路径
        if (request.isRealtime) {
            // The 800 ms sleep blocks this thread, so queued writes wait too; an interrupt just
            // ends the sleep early.
            if (AppEnv.sleepBeforeSend) {
                PostInitHelper.postInit(AppEnv.getContext(), request.fileName);
                try {
                    Thread.sleep(800);
                } catch (InterruptedException ignore) {
                }
            }
            attachFileKey(request);
        } else {
            resolveFilePath(request);
        }
        request.wifi = isWifi();
        request.fileTag = currentFileTag;
        // Realtime sends take the summary from the file manager; batch sends use per-day sizes
        // from the log directory.
        request.fileSummary = request.isRealtime ? fileManager.getFileSummary() : buildFileSummary();
        LogTask task = uploadTaskFactory.createTask(request);
        task.setListener(new AppEnv.LogListener() {
            @Override
            public void onLisenterUploadLogStatus(String uuid, int status) {
                sendStatusMessage(uuid, status);
            }
        });
        task.setErrorCallback(new LogTask.ErrorCallback() {
            @Override
            public void onError(int errorCode) {
                // The code is recorded under sendLock; 10002 ends the in-flight state, flags a
                // refresh, re-queues the pending sends and wakes the worker.
                synchronized (sendLock) {
                    sendState = errorCode;
                    if (errorCode == 10002) {
                        needRefresh = true;
                        writeQueue.addAll(pendingSendQueue);
                        pendingSendQueue.clear();
                    }
                }
                if (errorCode == 10002) {
                    wakeUp();
                }
            }
        });
        // Set before submission, so an early callback from the task cannot be overwritten
        // afterwards.
        sendState = 10001;
        uploadExecutor.execute(task);
    }

    private void attachFileKey(FileRequest request) {
        request.payload = fileManager.buildPayload(request.fileName, request.sessionId, logger);
    }

    private void resolveFilePath(FileRequest request) {
        String filePath = "";
        // A missing file leaves resolvedPath as the empty string.
        if (fileExists(request.fileName)) {
            filePath = logDir + File.separator + request.fileName;
            // 日志结束时间小于当前那一天的零点
            boolean isTodayFileAvailable = AppEnv.realtime || !request.fileName.equals(String.valueOf(LogUtils2.getTodayStartMillis())) ;
            if (isTodayFileAvailable) {
                // 文件可用
                request.resolvedPath = filePath;
            } else {
                // today file, flush is required
                flush();
                String copyPath = logDir + File.separator + request.fileName + ".copy";
                if (FileUtil2.copyFile(filePath, copyPath) == true) {
                    // copy file
                    request.resolvedPath = copyPath;
                }
            }
        } else {
            request.resolvedPath = filePath;
        }
    }

    private void sendStatusMessage(String message, int status) {
        Message msg = handler.obtainMessage();
        // 273 identifies upload-status messages; arg1 carries the status and obj carries the uuid
        // or tag.
        msg.what = 273;
        msg.arg1 = status;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    private void flush() {
        if (logger != null) {
            logger.flush();
        }
    }

    private boolean fileExists(String fileName) {
        if (TextUtils.isEmpty(logDir)) {
            return false;
        }
        File file = new File(logDir + File.separator + fileName);
        // Only a regular file counts; a directory with the same name returns false.
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        return true;
    }

    private boolean isToday() {
        long current = SntpClock.currentTimeMillis();
        // True only while logDayStart lies within the 24 hours (86,400,000 ms) before now on the
        // SNTP clock; an initial value of 0 always fails.
        return logDayStart < current && logDayStart + 24 * 3600 * 1000 > current;
    }

    /**
     * Sums file sizes per calendar day of each file's major timestamp, skipping ".copy" files and
     * names that don't parse. For example, two files of 2048 and 1024 bytes on one day give one
     * entry of 3072 bytes converted by bytesToKb. Entries are joined as "day:kb|day:kb" in HashMap
     * order.
     */
    private String buildFileSummary() {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(logDir)) {
            return builder.toString();
        }
        File file = new File(logDir);
        if (file.isDirectory()) {
            String[] files = file.list();
            if (files != null) {
                HashMap<String, Long> dateMap = new HashMap<>();
                for (int i = 0; i < files.length; i++) {
                    try {
                        if (TextUtils.isEmpty(files[i]) || files[i].endsWith(".copy")) {
                            continue;
                        }
                        long timestamp = Long.parseLong(LogUtils2.getMajorVersion(files[i]));
                        String dateStr = dateFormat.format(new Date(timestamp));
                        File logFile = new File(logDir, files[i]);
                        long length = logFile.length();
                        Long count = dateMap.get(dateStr);
                        if (count != null) {
                            length += count;
                        }
                        dateMap.put(dateStr, length);
                    } catch (Exception ignore) {}
                }
                for (Map.Entry<String, Long> entry : dateMap.entrySet()) {
                    if (builder.length() > 0) {
                        builder.append("|");
                    }
                    builder.append(entry.getKey());
                    builder.append(":");
                    builder.append(LogUtils2.bytesToKb(entry.getValue()));
                }
            }
        }
        return builder.toString();
    }

    private boolean isWifi() {
        // The compare is case-insensitive, and a null type name yields false.
        return "wifi".equalsIgnoreCase(networkInfo.getNetworkTypeName());
    }

    /**
     * Creates the upload task for a request; the thread uses DefaultTaskFactory unless the field
     * is replaced.
     */
    interface TaskFactory {
        public LogTask createTask(FileRequest request);
    }

    static class DefaultTaskFactory implements TaskFactory {

        @Override
        public LogTask createTask(FileRequest request) {
            // Realtime requests get RealtimeLogTask; all others get BatchLogTask.
            return request.isRealtime ? new RealtimeLogTask(request) : new BatchLogTask(request);
        }
    }
}
