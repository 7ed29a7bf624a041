/*
 * Turns each broadcast it receives into a message on the handler given at construction, so the
 * follow-up work runs on that handler's thread. The handler must be non-null, since onReceive
 * calls it without a check.
 */
package com.dianping.sharkpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler mHandler;

    public NetworkChangeReceiver(Handler mHandler) {
        Object[] os = {mHandler};
        ChangeQuickRedirect changeQuickRedirect = NetworkChangeReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "bff0bcdaeb04e8f607d28c3d114fa2c1",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "bff0bcdaeb04e8f607d28c3d114fa2c1");
            return;
        }
        this.mHandler = mHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] os = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = NetworkChangeReceiver.changeQuickRedirect;
        // A registered patch replaces the whole method body, including the message below.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6d7f4db522c772746b262ad495247c6c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6d7f4db522c772746b262ad495247c6c");
            return;
        }
        // A message is sent only when com.dianping.nvnetwork.util.g.a(context) returns true;
        // otherwise the broadcast is ignored.
        if (com.dianping.nvnetwork.util.g.a(context)) {
            // Removing pending 1004 messages first means a burst of broadcasts leaves at most one
            // queued message of that kind, carrying arg1 0 and arg2 1.
            mHandler.removeMessages(1004);
            mHandler.sendMessage(mHandler.obtainMessage(1004, 0, 1));
        }
    }
}
