/*
 * Thin wrapper over android.util.Log. Each method forwards the tag, message and optional throwable
 * to the Log method of the same level, but only while LOG_DEBUG is true. With the default of false
 * every call is a no-op, so logging through this class has to be switched on at runtime by setting
 * the public flag.
 */
package com.meituan.epassport.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportPrint {
    public static ChangeQuickRedirect changeQuickRedirect;
    //是否打印log，true为开debug，false为关闭debug
    public static boolean LOG_DEBUG = false;

    public EpassportPrint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1aeb72c1727d90e986767bb45b966da0", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1aeb72c1727d90e986767bb45b966da0", new Class[0], Void.TYPE);
        }
    }

    /**
     * The v verbose.
     */
    public static void v(String tag, String msg) {
        // The return after dispatch means the LOG_DEBUG check below is skipped whenever a
        // replacement handles the call; the other methods follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "b6f0c9193a16619c86bc9b09145c7aa2", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "b6f0c9193a16619c86bc9b09145c7aa2", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        if (LOG_DEBUG) {
            Log.v(tag, msg);
        }
    }

    /**
     * The i information.
     */
    public static void i(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "649adf823f237696e0ae7caee680a5f2", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "649adf823f237696e0ae7caee680a5f2", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        if (LOG_DEBUG) {
            Log.i(tag, msg);
        }
    }

    /**
     * The d debug.
     */
    public static void d(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "0625fa72dbe6bfc7355b82f873229eee", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "0625fa72dbe6bfc7355b82f873229eee", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        if (LOG_DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * The w warning.
     */
    public static void w(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "657b3feee8c35aba70c5074ac3f5dff6", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "657b3feee8c35aba70c5074ac3f5dff6", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        if (LOG_DEBUG) {
            Log.w(tag, msg);
        }
    }

    /**
     * The e error.
     */
    public static void e(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "4b859063a4349a51c80a33501f0bab6a", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "4b859063a4349a51c80a33501f0bab6a", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        if (LOG_DEBUG) {
            // Errors are dropped too while LOG_DEBUG is false, since no method in this class logs
            // unconditionally.
            Log.e(tag, msg);
        }
    }

    /**
     * The w warning.
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, "8a42c73c9f451ba443c79718d57374d6", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, "8a42c73c9f451ba443c79718d57374d6", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            return;
        }

        if (LOG_DEBUG) {
            // The throwable goes to Log as well, which appends its stack trace to the message.
            Log.w(tag, msg, tr);
        }
    }

    /**
     * The e error.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, "4144f1de2acfe855344ad6e8f4fa6225", 4611686018427387904L, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, "4144f1de2acfe855344ad6e8f4fa6225", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            return;
        }

        if (LOG_DEBUG) {
            Log.e(tag, msg, tr);
        }
    }
}
