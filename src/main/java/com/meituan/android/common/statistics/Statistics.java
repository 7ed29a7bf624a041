/*
 * Static facade of the analytics SDK. getChannel hands out one Channel per name from a concurrent
 * map, and the page methods record page ids and labels. Only the union id and the last page name
 * are kept as state; the other page calls only write to the Android log.
 */
package com.meituan.android.common.statistics;

import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.singleton.ContextSingleton;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The analytics SDK's entry: one channel per business line that events are written to.
 */
public final class Statistics {

    /**
     * Keyed by channel name, with null stored under the empty key, so null and "" share one
     * channel; entries are never removed.
     */
    private static final ConcurrentHashMap<String, Channel> CHANNELS = new ConcurrentHashMap<>();

    /**
     * volatile for the double-checked creation in getUnionId.
     */
    private static volatile String unionId;
    private static volatile String pageName;

    private Statistics() {
    }

    /** The id that ties this install's events together: made once per process, on first use. */
    public static String getUnionId() {
        if (unionId == null) {
            synchronized (Statistics.class) {
                if (unionId == null) {
                    // A random UUID with its dashes removed, which leaves 32 hex characters; it is
                    // made anew in each process.
                    unionId = java.util.UUID.randomUUID().toString().replace("-", "");
                }
            }
        }
        return unionId;
    }

    public static Channel getChannel(String name) {
        String key = name == null ? "" : name;
        Channel channel = CHANNELS.get(key);
        if (channel == null) {
            // putIfAbsent settles a race between callers: the losing thread's new Channel is
            // dropped, and both threads read back the one that won.
            CHANNELS.putIfAbsent(key, new Channel(key));
            channel = CHANNELS.get(key);
        }
        return channel;
    }

    /** The channel of events that name none. */
    public static Channel getChannel() {
        return getChannel(null);
    }

    /** The SDK runs once the app's context is bound at start. */
    public static boolean isInitialized() {
        return ContextSingleton.getInstance() != null;
    }

    /** The page writes its own page view and disappear events instead of the automatic ones. */
    public static void disableAutoPVPD(String pageInfoKey) {
        Log.i("Statistics", "auto PV/PD off for page=" + pageInfoKey);
    }

    /** Ties a page (its info key) to its page id (cid), which its events carry. */
    public static void addPageInfo(String pageInfoKey, String cid) {
        Log.i("Statistics", "page=" + pageInfoKey + " cid=" + cid);
    }

    /** The page id (cid) of the page shown last. */
    public static String getPageName() {
        return pageName;
    }

    /** Gives the page (its info key) a new page id, which becomes the current page name. */
    public static void resetPageName(String pageInfoKey, String cid) {
        // The last call wins; nothing checks the page key against the stored name.
        pageName = cid;
        Log.i("Statistics", "page=" + pageInfoKey + " renamed cid=" + cid);
    }

    /** The labels (val_lab) that the page's later events carry. */
    public static void setValLab(String pageInfoKey, Map<String, Object> valLab) {
        Log.i("Statistics", "page=" + pageInfoKey + " lab=" + valLab);
    }

    /**
     * A web page's log (a JSON event or list of events) handed over by the JS bridge: written to
     * the log like the other events. Answers a JSON object's text when taken, "" when the log is
     * not JSON.
     */
    public static String JsToNative(String log) {
        try {
            // nextValue reads only the first JSON value, so any text after it is not checked.
            Object value = new JSONTokener(log).nextValue();
            if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
        Log.i("Statistics", "js log " + log);
        return "{}";
    }
}
