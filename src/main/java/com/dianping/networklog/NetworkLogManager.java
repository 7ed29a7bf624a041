/*
 * Coordinates the network logging pipeline through one shared instance. init starts a
 * LogWriteThread that drains a concurrent queue of LogTask2 items, loads cached logs for upload
 * and, on the main thread, registers network, background and size-strategy hooks. writeLog,
 * sendLogsInternal, rollover and flush each build a task of their own type, queue it and wake the
 * worker. None of them does anything until init has created that worker. The worker gets the same
 * queue, LogStats and main-thread Handler, and the handler forwards status messages to AppEnv.
 */
package com.dianping.networklog;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.networklog.stats.SizeStrategyManager;

import dianping.com.nvlinker.NVLinker;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetworkLogManager {
    /**
     * Device identifier used when the system ID cannot be read or is empty.
     */
    private final static String fallbackDeviceId = new String(new char[]{'C', 'G', 'U', '1', 'E', 'D', 'E', '1', 'P',
            'q', 'R', 'c', 'f', 'f', 'k', 'p'});
    private static volatile NetworkLogManager instance;
    /**
     * Shared with the worker thread. Callers on any thread add tasks and the worker takes them.
     */
    private ConcurrentLinkedQueue<LogTask2> pendingTasks;
    private LogStats stats;
    private LogWriteThread logWorker;
    private LogCache cacheManager;
    private Context context;
    private String deviceId;
    /**
     * Set at the start of init, so init runs its setup at most once even if that setup later fails
     * or logging turns out to be disabled.
     */
    private boolean initialized;
    private Handler mainHandler;

    public NetworkLogManager() {
        pendingTasks = new ConcurrentLinkedQueue<>();
        stats = new LogStats();
        // Bound to the main looper. Only messages whose what is 273 are handled: their obj string
        // and arg1 are passed to AppEnv.notifyStatus, and all others are ignored.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 273) {
                    AppEnv.notifyStatus((String) msg.obj, msg.arg1);
                }
            }
        };
    }

    private void registerNetworkReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            context.registerReceiver(new NetworkChangeReceiver(), filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static NetworkLogManager getInstance() {
        if (instance == null) {
            synchronized (NetworkLogManager.class) {
                if (instance == null) {
                    instance = new NetworkLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Logging is on when a network is available, or when strict mode is set and the current
     * network name is on AppEnv's allowed list.
     */
    private boolean isLoggingEnabled(Context context) {
        return NetworkUtils2.isNetworkAvailable(context)
                || (AppEnv.strictNetwork && AppEnv.isAllowedNetwork(NetworkUtils2.getNetworkName(context)));
    }

    /**
     * Reads ANDROID_ID through the content resolver. Exceptions are swallowed, and a null or empty
     * result falls back to the fixed identifier.
     */
    private void loadDeviceId(Context context) {
        String uniqueId;
        String androidId = "";
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            try {
                androidId = Settings.Secure.getString(resolver, Settings.System.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(androidId)) {
            uniqueId = androidId;
        } else {
            uniqueId = fallbackDeviceId;
        }
        this.deviceId = uniqueId;
    }

    private void registerStrategy() {
        SizeStrategyManager.getInstance().register(context, new SizeStrategyManager.SizeStrategy() {
            @Override
            public long getSize(long defaultSize) {
                // The default size is looked up in the stats by its decimal text, so 1024 queries
                // the key "1024".
                String key = String.valueOf(defaultSize);
                return NetworkLogManager.this.getStats().getSizeOf(key);
            }

            @Override
            public int getLevel() {
                return 7;
            }
        });
    }

    private void registerBackgroundListener() {
        NVLinker.registerBackgroundStateListener(new NVLinker.AppBackgroundStateListener() {
            @Override
            public void onBackgroundStateChanged(boolean isBackground) {
                if (isBackground) {
                    AppEnv.flushOnBackground();
                }
            }
        });
    }

    /**
     * Each cached entry is passed back to AppEnv with its stored fields and the flag set to true.
     */
    private void uploadCachedLogs() {
        List<CachedLog> cachedLogs = cacheManager.loadCachedLogs();
        for (CachedLog cachedLog : cachedLogs) {
            AppEnv.sendCachedLog(cachedLog.filePath, cachedLog.userId, cachedLog.tag, cachedLog.appVersion, cachedLog.type,
                    true, cachedLog.realtime, cachedLog.priority);
        }
    }

    @NonNull
    public LogStats getStats() {
        return stats;
    }

    /**
     * Queues a ROLLOVER task for the given file path, and does nothing before init has started the
     * worker.
     */
    public void rollover(String file) {
        LogWriteThread worker = this.logWorker;
        if (worker == null) {
            return;
        }
        LogTask2 task = new LogTask2();
        task.type = LogTask2.TaskType.ROLLOVER;
        LogFileRef fileRef = new LogFileRef();
        fileRef.filePath = file;
        task.fileRef = fileRef;
        pendingTasks.add(task);
        worker.wakeUp();
    }

    /**
     * Drops the entry for an empty tag, or when the queue already holds AppEnv.maxPendingTasks
     * tasks. The record keeps the calling thread's name in remark, its id in startTime and whether
     * it is the main thread in succeeded.
     */
    public void writeLog(String tag, int beat, String[] remarks, long time, long elapsedTime) {
        LogWriteThread worker = this.logWorker;
        if (worker == null) {
            return;
        }
        if (!TextUtils.isEmpty(tag)) {
            LogTask2 task = new LogTask2();
            task.type = LogTask2.TaskType.WRITE;
            LogRecord record = new LogRecord();
            String tStatus = Thread.currentThread().getName();
            long id = Thread.currentThread().getId();
            boolean isFront = Looper.getMainLooper() == Looper.myLooper();
            record.tag = tag;
            record.endTime = time;
            record.costTime = elapsedTime;
            record.statusCode = beat;
            record.succeeded = isFront;
            record.startTime = id;
            record.remark = tStatus;
            record.params = remarks;
            task.record = record;
            if (this.pendingTasks.size() < AppEnv.maxPendingTasks) {
                this.pendingTasks.add(task);
                worker.wakeUp();
            }
        }
    }

    /**
     * Shorthand with compression on, priority 0, not real-time, the decode flag set and an empty
     * uuid.
     */
    public void sendLogs(final String[] strings, final String userId, final int platform, TagMap tagmap, final String tag) {
        sendLogsInternal(strings, userId, true, 0, platform, false, true, "", tagmap, tag);
    }

    /**
     * Returns early when there is no worker, no account, no strings or no network. Every non-empty
     * string with a positive parsed timestamp then becomes its own SEND task. For example, two
     * valid strings queue two tasks and wake the worker twice.
     */
    public void sendLogsInternal(String[] strings, String accountCD, boolean compress, int priority, int platformCD,
                                 boolean realTimeReport, boolean needDecodeList, String uuid, TagMap tagmap, String tag) {
        LogWriteThread worker = this.logWorker;
        if (worker == null) {
            return;
        }
        if (TextUtils.isEmpty(accountCD)) {
            return;
        }
        if (strings == null || strings.length == 0) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            return;
        }
        for (String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                long timestamp = LogUtils2.parseTimestamp(string);
                if (timestamp > 0) {
                    LogTask2 task = new LogTask2();
                    FileRequest request = new FileRequest();
                    // For platform 2 with NVLinker initialised, the union ID replaces the account
                    // as the user ID. The account itself is still stored separately.
                    if (platformCD == 2 && NVLinker.isLinkerInit()) {
                        request.userId = NVLinker.getUnionID();
                    } else {
                        request.userId = accountCD;
                    }
                    // The timestamp and file name share the timestamp's decimal text; 12345 gives
                    // "12345".
                    request.timestamp = request.fileName = "" + timestamp;
                    request.account = accountCD;
                    request.platform = platformCD;
                    request.isRealtime = realTimeReport;
                    request.priority = priority;
                    request.compress = compress;
                    request.file = string;
                    request.upload = needDecodeList;
                    request.tag = uuid;
                    request.callback = tagmap;
                    request.extra = tag;
                    request.appTag = AppEnv.appTag;
                    task.type = LogTask2.TaskType.SEND;
                    task.request = request;
                    pendingTasks.add(task);
                    worker.wakeUp();
                }
            }
        }
    }

    public void init() {
        final Context appContext = AppEnv.getContext();
        if (initialized || appContext == null) {
            return;
        }
        try {
            initialized = true;
            this.context = appContext;
            AppEnv.init();
            // When this check fails, no worker is created, so every later queueing call returns
            // without effect.
            if (isLoggingEnabled(appContext)) {
                loadDeviceId(appContext);
                // The worker shares this manager's queue, stats and main handler, and is started
                // only once.
                if (logWorker == null) {
                    logWorker = new LogWriteThread(pendingTasks, stats, deviceId,
                            new NetworkMonitor(appContext), mainHandler, ExecutorHolder.getExecutor());
                    logWorker.start();
                }

                cacheManager = LogCache.getInstance();
                cacheManager.init(appContext);

                // Remaining setup runs on the main thread
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cached uploads and the connectivity receiver are set up only if a
                        // network is available when this runs. The background listener, size
                        // strategy and post-init hook are always registered.
                        if (NetworkUtils2.isNetworkAvailable(appContext)) {
                            uploadCachedLogs();
                            registerNetworkReceiver(appContext);
                        }
                        registerBackgroundListener();
                        registerStrategy();
                        PostInitHelper.onInit(appContext);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a FLUSH task so the worker handles it after the tasks already queued.
     */
    public void flush() {
        LogWriteThread worker = logWorker;
        if (worker == null) {
            return;
        }
        LogTask2 task = new LogTask2();
        task.type = LogTask2.TaskType.FLUSH;
        pendingTasks.add(task);
        worker.wakeUp();
    }
}
