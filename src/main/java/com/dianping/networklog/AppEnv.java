/*
 * Static entry point and settings store of the network log. init(Context) stores the application
 * context and then starts NetworkLogManager; the write variants stamp each line with LogUtils2's
 * SNTP and system times and hand it to the manager. The public static fields are settings read by
 * the writer and uploader, for example minFreeSpace by LogStats.hasSpaceLeft and interval by
 * LogStats.prepare. debugEnabled, filled in by init(), gates the Logcat output of deliverLog and
 * notifyStatus.
 */
package com.dianping.networklog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The network log's entry and settings. init(Context) starts the log; write records a line; the
 * other calls send days of log to the server and report how that went.
 */
public class AppEnv {
    /** Sent with every upload to tell the apps apart. */
    public static String appTag = "";
    /**
     * Set by init() from the app's FLAG_DEBUGGABLE; false until then.
     */
    public static boolean debugEnabled;
    /** Set to 1 to make the writer look up its log level again before the next record. */
    public static final AtomicInteger flushRequested = new AtomicInteger();
    /** How often the writer flushes to its file, in milliseconds. */
    public static long interval = 10 * 1000;
    /** The writer's log level; -1 lets the day's stored level decide. */
    public static int logLimit = -1;
    /**
     * The default is 1000 tasks.
     */
    public static int maxPendingTasks = 1000;
    /**
     * 50 MiB, that is 52,428,800 bytes; LogStats.hasSpaceLeft needs strictly more usable space
     * than this.
     */
    public static long minFreeSpace = 50L * 1024 * 1024;
    /** 1: the level is looked up per day (see RolloverCounter). */
    public static int mode;
    /** Records go to per-session files that are sent as they are written. */
    public static boolean realtime;
    /** How long day files are kept. */
    public static long retainMillis = 7L * 24 * 3600 * 1000;
    public static boolean rolloverEnabled;
    public static boolean sleepBeforeSend;
    /** Without a connection, log only on the networks that isAllowedNetwork names. */
    public static boolean strictNetwork;
    public static boolean useTestServer;
    private static volatile Context context;

    /**
     * Told how each upload ended: the caller's id and 200 on success, else an error code.
     */
    public interface LogListener {
        void onLisenterUploadLogStatus(String uuid, int status);
    }

    /**
     * Starts the network log for the app.
     */
    public static void init(Context appContext) {
        // The context is stored before the manager starts, so getContext() already returns it
        // during the manager's init.
        context = appContext.getApplicationContext();
        NetworkLogManager.getInstance().init();
    }

    /**
     * Settings that follow from the app: debug output for debuggable builds.
     */
    public static void init() {
        // Without init(Context) first, this changes nothing and debugEnabled keeps its value.
        if (context != null) {
            debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isAllowedNetwork(String networkName) {
        // Case-insensitive: "wifi" and "WIFI" pass, "MOBILE" and "" do not.
        return "WIFI".equalsIgnoreCase(networkName);
    }

    /**
     * Writes one line of the given type.
     */
    public static void write(String message, int type) {
        NetworkLogManager.getInstance().writeLog(message, type, null, LogUtils2.getSntpTime(), LogUtils2.getSystemTime());
    }

    /**
     * Writes a message of a type with its tags.
     */
    public static void write(String message, int type, String[] tags) {
        NetworkLogManager.getInstance().writeLog(message, type, tags, LogUtils2.getSntpTime(), LogUtils2.getSystemTime());
    }

    public static void log(String message, int type) {
        write(message, type);
    }

    /**
     * Writes a request's outcome: its text and code, with its start and end times.
     */
    public static void logRequest(String message, int code, int type, String[] tags, long startTime, long endTime) {
        // For example message "GET /x" with code 404 is written as "GET /x code=404", using the
        // caller's start and end times instead of the clock.
        NetworkLogManager.getInstance().writeLog(message + " code=" + code, type, tags, startTime, endTime);
    }

    /**
     * Writes an event of a category, its text and its values as JSON.
     */
    public static void logEvent(String category, String content, Map<String, String> values) {
        // A null map becomes "{}", so logEvent("net", "ok", null) writes "net ok {}" with type 2.
        JSONObject json = values == null ? new JSONObject() : new JSONObject(values);
        write(category + " " + content + " " + json, 2);
    }

    /**
     * The writer's own messages, shown in debug builds.
     */
    public static void deliverLog(String content, int level) {
        if (debugEnabled) {
            // Levels outside Log.VERBOSE..Log.ASSERT (2..7) fall back to DEBUG; for example level
            // 0 prints as DEBUG.
            Log.println(level >= Log.VERBOSE && level <= Log.ASSERT ? level : Log.DEBUG, "networklog", content);
        }
    }

    public static void notifyStatus(String uuid, int status) {
        if (debugEnabled) {
            Log.d("networklog", "upload " + uuid + " status " + status);
        }
    }

    /**
     * Going to the background writes out what is buffered.
     */
    public static void flushOnBackground() {
        NetworkLogManager.getInstance().flush();
    }

    /**
     * Sends a day's log (yyyy-MM-dd) again that could not be sent before.
     */
    public static void sendCachedLog(String day, String userId, String tag, String appVersion, int type, boolean upload,
            boolean realtime, int priority) {
        // The day is wrapped in a one-element array; note that realtime is passed before upload
        // here, the reverse of this method's parameter order.
        NetworkLogManager.getInstance().sendLogsInternal(new String[]{day}, userId, true, priority, type, realtime, upload,
                tag, null, appVersion);
    }
}
