/*
 * Routes debug output to Logcat at error level and, on request, to a Toast; one static debug
 * switch gates both.
 */
package com.meituan.android.mss.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 日志打印
 */
public class MssLog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to true, so logging and toasts stay on until setDebug(false) is called; the switch
     * applies to the whole process.
     */
    private static boolean debug = true;

    public static void setDebug(boolean debug) {
        MssLog.debug = debug;
    }

    public static void ELog(String TAG, String msg) {
        if (PatchProxy.isSupport(new Object[]{TAG, msg}, null, changeQuickRedirect, true, "451e3a8ac780ac9c02df5bd3f0d4130e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{TAG, msg}, null, changeQuickRedirect, true, "451e3a8ac780ac9c02df5bd3f0d4130e");
            return;
        }
        if (debug) {
            Log.e(TAG, msg);
        }
    }

    public static void ELog(String TAG, String msg, Context context) {
        if (PatchProxy.isSupport(new Object[]{TAG, msg, context}, null, changeQuickRedirect, true, "07bdd9ee8a10af2efd2610ba5ee1ce24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{TAG, msg, context}, null, changeQuickRedirect, true, "07bdd9ee8a10af2efd2610ba5ee1ce24");
            return;
        }
        ELog(TAG, msg);
        // This overload always logs first. Toast.makeText needs a thread with a Looper, so it
        // belongs on the main thread.
        if (debug) {
            Toast.makeText(context, TAG + " : " + msg, Toast.LENGTH_LONG).show();
        }
    }
}
