/*
 * Registers a broadcast receiver for one intent action on the given context and reports the
 * outcome through LogUtils.
 */
package com.meituan.mars.android.libmain.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReceiverUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void registerReceiver(Context context, String action, BroadcastReceiver broadcastReceiver) {
        if (PatchProxy.isSupport(new Object[]{context, action, broadcastReceiver}, null, changeQuickRedirect, true, "ce223385144c650743dcd1707e33a10d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, action, broadcastReceiver}, null, changeQuickRedirect, true, "ce223385144c650743dcd1707e33a10d");
            return;
        }
        // Any Throwable from registration, such as a null context, is caught and logged under this
        // class name, so callers never see a failure and get no result telling them whether
        // registration happened.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            context.registerReceiver(broadcastReceiver, intentFilter);
            LogUtils.d("registerReceiver " + action + " OK");
        } catch (Throwable e) {
            LogUtils.log(ReceiverUtils.class, e);
        }
    }
}
