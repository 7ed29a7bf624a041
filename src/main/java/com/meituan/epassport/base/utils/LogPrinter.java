/*
 * Writes each message to the Android log at debug level under one fixed tag, so all output from
 * this printer can be filtered together.
 */
package com.meituan.epassport.base.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogPrinter implements ILogPrinter{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void print(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "a097ca8d4b3c402414aa459a2d196542", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "a097ca8d4b3c402414aa459a2d196542");
            return;
        }
        Log.d("===epassport===", msg);
    }
}
