/*
 * Base type for diagnostic hooks whose lifecycle, value and logging methods have empty bodies.
 * Only dump consults the Robust PatchProxy: when a patch is registered in the static
 * changeQuickRedirect, isSupport returns true and the call goes to accessDispatch, so any dump
 * behaviour comes from that patch.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiagnoseTool {
    public static double value;

    public void init() {
    }

    public void bindActivity(Activity activity) {
    }

    public void release() {
    }

    public static double getValue() {
        return 0;
    }

    public void dump() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DiagnoseTool.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "56a195906485a37c61ad3ed1f53ebc82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "56a195906485a37c61ad3ed1f53ebc82");
            return;
        }
    }

    public void log(String message) {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
