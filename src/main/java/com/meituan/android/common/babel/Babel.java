/*
 * Keeps a static context and a type-to-token table, and writes each accepted log to the Android
 * log under the tag "Babel". initSDK fills the table, and init acts once: only the first non-null
 * context is kept, and that call also starts the config and the flusher. A log whose tag is
 * black-listed is dropped. Otherwise it is written with its own token or, if it has none, with the
 * token registered for its tag.
 */
package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.KiteFlyConfig;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.kitefly.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Babel, the metrics log. No metrics server is reachable in this build, so this stand-in writes
 * each log to the Android log, with the token that its type was registered under. It follows the
 * config service's "babel" and "uploader" settings: a type on the black list is not written.
 */
public class Babel {
    /** A proxy for the uploader; none is set in this build. */
    public static String PROXYHOST = "";
    private static final String TAG = "Babel";
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static volatile Context context;

    public static void init(Context ctx) {
        if (ctx != null && context == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            KiteFlyConfig.getInstance().init(context);
            BabelFlusher.flush();
        }
    }

    /** Starts Babel for the SDK that reports logs of the given type under the given token. */
    public static void initSDK(Context ctx, String type, String token) {
        init(ctx);
        // ConcurrentHashMap rejects null keys and values, so a null type or token is skipped
        // instead of throwing.
        if (type != null && token != null) {
            TOKENS.put(type, token);
        }
    }

    public static void log(Log log) {
        if (log == null || LogUtils.isInblackList(log.tag)) {
            return;
        }
        // An explicit token wins, and without one the tag picks the registered token. A null tag
        // skips the lookup, which would throw on this map, and leaves the token null.
        String token = log.token != null || log.tag == null ? log.token : TOKENS.get(log.tag);
        android.util.Log.d(TAG, "token=" + token + " " + log);
    }

    public static void log(String type, String value, Map<String, Object> options) {
        log(new Log.Builder(value).tag(type).optional(options).build());
    }

    /** Real-time logs: written at once, like every log here. */
    public static void logRT(Log log) {
        log(log);
    }

    public static void logRT(String type, String value, Map<String, Object> options) {
        log(type, value, options);
    }
}
