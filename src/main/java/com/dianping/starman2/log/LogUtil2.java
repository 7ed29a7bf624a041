package com.dianping.starman2.log;

import android.util.Log;

import com.dianping.codelog.CodeLogApp;
import com.dianping.starman2.Config2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtil2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Logcat output only when Config2.debug is true, tagged tag + "/" + subTag. The code log call runs
     * either way, so debug gates only logcat.
     */
    public static void info(Class cls, String subTag, String tag, String msg) {
        Object[] objArr = {cls, subTag, tag, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c1523ff9f56dfae71ff62386573e5ff2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c1523ff9f56dfae71ff62386573e5ff2");
            return;
        }
        if (Config2.debug) {
            Log.i(tag + "/" + subTag, msg);
        }
        CodeLogApp.infoWithTag(cls, tag, msg);
    }

    /**
     * Same as info, but with Log.e and the code log's error level in place of Log.i and its info level.
     */
    public static void error(Class cls, String subTag, String tag, String msg) {
        Object[] objArr = {cls, subTag, tag, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2ac0e1d59da944bb0a2504ce040e74c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2ac0e1d59da944bb0a2504ce040e74c8");
            return;
        }
        if (Config2.debug) {
            Log.e(tag + "/" + subTag, msg);
        }
        CodeLogApp.errorWithTag(cls, tag, msg);
    }
}
