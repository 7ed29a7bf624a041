/*
 * Sends SDK log messages to the AppEnv network log instead of the Android log. Each entry is
 * prefixed with the same tag used by LogPrinter, so entries from both printers carry one marker.
 */
package com.meituan.epassport.base.utils;

import com.dianping.networklog.AppEnv;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoganPrinter implements ILogPrinter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes the SDK context to AppEnv.init once per instance, before any print happens.
     */
    public LoganPrinter() {
        AppEnv.init(EPassportSdkManager.getContext());
    }

    @Override
    public void print(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "37927b2ef6faebf8e45f2ecd7d107242", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "37927b2ef6faebf8e45f2ecd7d107242");
            return;
        }
        // Each entry is the tag, a newline, then the message; the second argument to AppEnv.write
        // is always 2.
        AppEnv.write("===epassport===\n" + msg, 2);
    }
}
