/*
 * Sends page-monitor results and errors to CodeLog as error-level entries tagged with this class.
 * Detection results are serialized to JSON with Gson, echoed through LogUtil2 when debug output is
 * on, and sent under the fixed tag "detectResult". log and logError send a caller's tag with
 * either a message or an exception's stack trace.
 */
package com.sankuai.pagemonitor.util;

import com.dianping.codelog.CodeLogApp;
import com.sankuai.common.utils.ThrowableUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.pagemonitor.bean.CodeLogBean;

public final class CodeLogReporter {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 统一上报监控结果 到 CAT
     */
    public static void reportDetectResult(CodeLogBean localLog) {
        if (PatchProxy.isSupport(new Object[]{localLog}, null, patchRedirect, true, "a6c4dbc7fdf1557d5320c1551b7c58c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{localLog}, null, patchRedirect, true, "a6c4dbc7fdf1557d5320c1551b7c58c1");
        } else {
            if (localLog == null) {
                return;
            }
            // A new Gson is made per call; the same JSON string goes to both the debug log and
            // CodeLog.
            String logJson = new Gson().toJson(localLog);
            LogUtil2.logTagged("## reporting detect result log to cat", logJson);
            CodeLogApp.logError(CodeLogReporter.class, "detectResult", logJson);
        }
    }

    public static void log(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, patchRedirect, true, "c4089b1efe629adcdf6eb4aa0a544b19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, patchRedirect, true, "c4089b1efe629adcdf6eb4aa0a544b19");
        } else {
            // Plain messages also go through logError, so every entry from this class is error
            // level.
            CodeLogApp.logError(CodeLogReporter.class, tag, msg);
        }
    }

    public static void logError(String tag, Exception e) {
        if (PatchProxy.isSupport(new Object[]{tag, e}, null, patchRedirect, true, "ca464196a91c40aa840542b9ca323792", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, e}, null, patchRedirect, true, "ca464196a91c40aa840542b9ca323792");
        } else {
            // A null exception sends nothing, unlike log, which forwards its message as given.
            if (e == null) {
                return;
            }
            CodeLogApp.logError(CodeLogReporter.class, tag, ThrowableUtils.stackTraceToString(e));
        }
    }
}
