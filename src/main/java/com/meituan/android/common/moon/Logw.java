package com.meituan.android.common.moon;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every logging method writes only when Log.isLoggable allows the tag at that level and isDebug is
 * true. Otherwise it returns -1 and writes nothing to Log.
 */
public class Logw {
    public static final String TAG = "MOON";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false, so nothing reaches Log until a caller sets it to true.
     */
    public static boolean isDebug;

    /**
     * Verbose.
     *
     * @param tag the tag
     * @param msg the msg
     * @return the int
     */
    public static int v(String tag, String msg) {
        // When PatchProxy.isSupport is true, the dispatched value is returned in place of the body
        // below. The cast expects that value to be an Integer.
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, Logw.changeQuickRedirect, true, "9eeecc89f853ee528b4f51b8190bfcad", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag, msg}, null, Logw.changeQuickRedirect, true, "9eeecc89f853ee528b4f51b8190bfcad");
        }
        // isLoggable is checked before isDebug, so Log.isLoggable still runs when debug is off.
        // Keep the -1 so callers can tell that nothing was written.
        return Logw.isLoggable(tag, Log.VERBOSE) && Logw.isDebug ? Log.v(tag, msg) : -1;
    }

    /**
     * Verbose.
     *
     * @param tag the tag
     * @param msg the msg
     * @param tr  the tr
     * @return the int
     */
    public static int v(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, Logw.changeQuickRedirect, true, "93670fc9e92a4bbd978bbec1940e61fb", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, Logw.changeQuickRedirect, true, "93670fc9e92a4bbd978bbec1940e61fb");
        }
        return Logw.isLoggable(tag, Log.VERBOSE) && Logw.isDebug ? Log.v(tag, msg, tr) : -1;
    }

    /**
     * Debug.
     *
     * @param tag the tag
     * @param msg the msg
     * @return the int
     */
    public static int d(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, Logw.changeQuickRedirect, true, "09e21ae09cd048e4a300c730d2e6c5df", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag, msg}, null, Logw.changeQuickRedirect, true, "09e21ae09cd048e4a300c730d2e6c5df");
        }
        // Runs on every call, before the checks, even when isDebug is false. It prints the fixed
        // prefix "tag::" and then msg. Only this overload prints to System.out.
        System.out.println("tag::" + msg);
        return Logw.isLoggable(tag, Log.DEBUG) && Logw.isDebug ? Log.d(tag, msg)
                : -1;
    }

    /**
     * Debug.
     *
     * @param tag the tag
     * @param msg the msg
     * @param tr  the tr
     * @return the int
     */
    public static int d(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, Logw.changeQuickRedirect, true, "8b385cd78b7bd39744b69c8fb26c9953", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, Logw.changeQuickRedirect, true, "8b385cd78b7bd39744b69c8fb26c9953");
        }
        return Logw.isLoggable(tag, Log.DEBUG) && Logw.isDebug ? Log.d(tag, msg,
                tr) : -1;
    }

    /**
     * Info.
     *
     * @param tag the tag
     * @param msg the msg
     * @return the int
     */
    public static int i(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, Logw.changeQuickRedirect, true, "7763d3276b6f859a83d2015bc48bf536", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag, msg}, null, Logw.changeQuickRedirect, true, "7763d3276b6f859a83d2015bc48bf536");
        }
        return Logw.isLoggable(tag, Log.INFO) && Logw.isDebug ? Log.i(tag, msg) : -1;
    }

    /**
     * Info.
     *
     * @param tag the tag
     * @param msg the msg
     * @param tr  the tr
     * @return the int
     */
    public static int i(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, Logw.changeQuickRedirect, true, "d484b10536c09247088ef2461f0662e1", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, Logw.changeQuickRedirect, true, "d484b10536c09247088ef2461f0662e1");
        }
        return Logw.isLoggable(tag, Log.INFO) && Logw.isDebug ? Log.i(tag, msg, tr) : -1;
    }

    /**
     * Warn.
     *
     * @param tag the tag
     * @param msg the msg
     * @return the int
     */
    public static int w(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, Logw.changeQuickRedirect, true, "f1fdbbcc7b2fa499e95620faaf9b0d16", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag, msg}, null, Logw.changeQuickRedirect, true, "f1fdbbcc7b2fa499e95620faaf9b0d16");
        }
        return Logw.isLoggable(tag, Log.WARN) && Logw.isDebug ? Log.w(tag, msg) : -1;
    }

    /**
     * Warn.
     *
     * @param tag the tag
     * @param msg the msg
     * @param tr  the tr
     * @return the int
     */
    public static int w(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, Logw.changeQuickRedirect, true, "74824ba2de3c69676f482aeb4bf3462c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, Logw.changeQuickRedirect, true, "74824ba2de3c69676f482aeb4bf3462c");
        }
        return Logw.isLoggable(tag, Log.WARN) && Logw.isDebug ? Log.w(tag, msg, tr) : -1;
    }

    /**
     * Error.
     *
     * @param tag the tag
     * @param msg the msg
     * @return the int
     */
    public static int e(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, Logw.changeQuickRedirect, true, "958a333b7fc13b0dfa40bd2fbc5158af", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag, msg}, null, Logw.changeQuickRedirect, true, "958a333b7fc13b0dfa40bd2fbc5158af");
        }
        return Logw.isLoggable(tag, Log.ERROR) && Logw.isDebug ? Log.e(tag, msg) : -1;
    }

    /**
     * Error.
     *
     * @param tag the tag
     * @param msg the msg
     * @param tr  the tr
     * @return the int
     */
    public static int e(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, Logw.changeQuickRedirect, true, "fa8be0674eb8c5e33ff62950f99d0c53", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, Logw.changeQuickRedirect, true, "fa8be0674eb8c5e33ff62950f99d0c53");
        }
        return Logw.isLoggable(tag, Log.ERROR) && Logw.isDebug ? Log.e(tag, msg, tr) : -1;
    }

    /**
     * Checks if is loggable.
     *
     * @param tag   the tag
     * @param level the level
     * @return true, if is loggable
     */
    private static boolean isLoggable(String tag, int level) {
        // level is boxed into the argument array. The dispatched value is cast to boolean.
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(level)}, null, Logw.changeQuickRedirect, true, "293cf6eee38237dd8e4971638387463c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{tag, new Integer(level)}, null, Logw.changeQuickRedirect, true, "293cf6eee38237dd8e4971638387463c");
        }
        // Log.isLoggable can throw, for example IllegalArgumentException for overly long tags on
        // older Android versions. Any exception counts as not loggable, so logging never fails.
        try {
            return Log.isLoggable(tag, level);
        } catch (final Exception ignored) {

        }
        // Reached only after an exception was swallowed above.
        return false;
    }
}
