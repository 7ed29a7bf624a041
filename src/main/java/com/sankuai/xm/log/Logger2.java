/*
 * Maps each level-named entry point onto one writer. That writer formats the arguments into a
 * single logcat line, then adds a stack trace for each Throwable among them. debug logs at DEBUG,
 * info and log at INFO, w and warn at WARN, and the rest at ERROR. The Throwable overloads put the
 * Throwable after the other arguments before formatting.
 */
package com.sankuai.xm.log;

import android.util.Log;

/**
 * The IM SDK's log: every line goes to logcat under the "xm_sdk" tag. A first argument holding
 * "%" is a format for the rest; a first argument without one, followed by a format, is a tag, so
 * ("tag", "took %d ms", 5) logs "tag took 5 ms"; otherwise the arguments are joined, so
 * ("tag", "msg") logs "tag msg". A Throwable argument adds its stack trace.
 */
public class Logger2 {

    private static final String TAG = "xm_sdk";

    public static void debug(String msg, Object... args) {
        write(Log.DEBUG, msg, args);
    }

    public static void info(String msg, Object... args) {
        write(Log.INFO, msg, args);
    }

    public static void log(String msg, Object... args) {
        write(Log.INFO, msg, args);
    }

    public static void w(String msg, Object... args) {
        write(Log.WARN, msg, args);
    }

    public static void warn(String msg, Object... args) {
        write(Log.WARN, msg, args);
    }

    public static void e(String msg, Object... args) {
        write(Log.ERROR, msg, args);
    }

    public static void error(String msg, Object... args) {
        write(Log.ERROR, msg, args);
    }

    public static void error(Throwable t, String msg, Object... args) {
        write(Log.ERROR, msg, append(args, t));
    }

    public static void logMessage(String msg) {
        write(Log.INFO, msg);
    }

    public static void logException(Throwable t, String tag) {
        write(Log.ERROR, tag, t);
    }

    public static void logException(String tag, Throwable t) {
        write(Log.ERROR, tag, t);
    }

    public static void exception(String tag, Throwable t, Object... args) {
        write(Log.ERROR, tag, append(args, t));
    }

    /**
     * The line that write logs, without its stack trace.
     */
    static String format(String msg, Object... args) {
        // This is the tag branch; recursion stops after one step, because the inner msg holds "%".
        if (msg != null && !msg.contains("%") && args.length > 0 && args[0] instanceof String
                && ((String) args[0]).contains("%")) {
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            return msg + " " + format((String) args[0], rest);
        }
        Throwable thrown = null;
        StringBuilder rest = new StringBuilder();
        // Throwables are kept out of the joined text, and only the last one becomes the ": "
        // suffix.
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                thrown = (Throwable) arg;
            } else {
                rest.append(' ').append(arg);
            }
        }
        String line;
        // A msg with "%" but no arguments is logged as it stands and never passed to
        // String.format.
        if (msg != null && msg.contains("%") && args.length > 0) {
            try {
                line = String.format(msg, args);
            } catch (RuntimeException formatError) {
                line = msg + rest;
            }
        } else {
            line = msg + rest;
        }
        // exception("net", t, "connect") ends as "net connect: " followed by t's toString.
        return thrown == null ? line : line + ": " + thrown;
    }

    private static void write(int level, String msg, Object... args) {
        String line = format(msg, args);
        // Every Throwable gets its own stack trace here, even when format showed only the last
        // one.
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                line += '\n' + Log.getStackTraceString((Throwable) arg);
            }
        }
        Log.println(level, TAG, line);
    }

    /**
     * Copies the arguments into an array one longer, with last at the end.
     */
    private static Object[] append(Object[] args, Object last) {
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = last;
        return all;
    }
}
