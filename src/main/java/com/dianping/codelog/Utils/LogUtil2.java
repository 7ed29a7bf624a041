/*
 * Wraps Android's Log.i and Log.e so both are skipped unless LogSwitch reports logging enabled for
 * the application context.
 */
package com.dianping.codelog.Utils;

import android.util.Log;

import com.dianping.codelog.CodeLogApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtil2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logInfo(String tag, String msg){
        Object[] args = {tag, msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d09c7abba856def102187d2086360f3b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d09c7abba856def102187d2086360f3b");
            return;
        }
        // Checked on every call, so a change to the switch applies to the next message.
        if(!LogSwitch.isEnabled(CodeLogApp.getContext())){
            return;
        }
        Log.i(tag,msg);
    }

    public static void logError(String tag, String msg){
        Object[] args = {tag, msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7db75dbb2c229f3033135ae312178566",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "7db75dbb2c229f3033135ae312178566");
            return;
        }
        // DBHelper reports its failures through this method, so they are dropped too while the
        // switch is off.
        if(!LogSwitch.isEnabled(CodeLogApp.getContext())){
            return;
        }
        Log.e(tag,msg);
    }
}
