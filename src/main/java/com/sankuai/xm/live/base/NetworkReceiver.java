/*
 * Reacts to connectivity-change broadcasts by resetting the live connection. onReceive reads the
 * connection state at once, then queues work on TaskScheduler. That work marks ConnectManager as
 * NONE_NET when offline and always asks it to reset, which makes LoginManager2 reconnect.
 */
package com.sankuai.xm.live.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.net.NetworkUtils2;
import com.sankuai.xm.live.connect.ConnectManager;
import com.sankuai.xm.live.connect.ConnectStatus;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

public class NetworkReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Object[] args = {context, intent};
        ChangeQuickRedirect redirect = NetworkReceiver.changeQuickRedirect;
        // As elsewhere, an accepted PatchProxy redirect handles the call and the body is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "8b0ae9a42b12bec17771072c85b96c0a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8b0ae9a42b12bec17771072c85b96c0a");
            return;
        }
        // Other actions delivered to this receiver are ignored.
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            // CONNECTIVITY_ACTION is sticky, so registering replays the last value at once;
            // dropping it stops a reset on registration alone.
            if (isInitialStickyBroadcast()) {//注册时，过滤掉第一次回调
                return;
            }
            // Captured on the broadcast thread so the queued task acts on the state seen when the
            // broadcast arrived, not when it runs.
            final boolean connected = NetworkUtils2.isConnected(context);
            TaskScheduler.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] runArgs = new Object[0];
                    ChangeQuickRedirect runRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(runArgs, this, runRedirect, false, "7e317f167c958227a0dc8de796e516f9", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(runArgs, this, runRedirect, false, "7e317f167c958227a0dc8de796e516f9");
                        return;
                    }
                    // Listeners hear NONE_NET before the reconnect starts, and only when there is
                    // no network.
                    if (!connected) {
                        ConnectManager.getInstance().setConnectStatus(ConnectStatus.NONE_NET);
                    }
                    // Runs whether or not the network is up, so regaining a connection also
                    // triggers a reconnect.
                    ConnectManager.getInstance().reset();
                }
            });
        }
    }
}
