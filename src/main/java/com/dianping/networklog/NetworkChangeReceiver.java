/*
 * Listens for connectivity-change broadcasts and, when the active network is connected, resends
 * every log held in LogCache and then reports the network type through NetworkMonitor. Broadcasts
 * with any other action are ignored, and nothing happens while no network is connected.
 */
package com.dianping.networklog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily from the first broadcast's context and reused for all later broadcasts.
     */
    public NetworkMonitor networkHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "5a9700ebfe8e6f111f0d5fbb7023c238", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "5a9700ebfe8e6f111f0d5fbb7023c238");
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            try {
                if (networkHelper == null) {
                    networkHelper = new NetworkMonitor(context);
                }
                NetworkInfo networkInfo = networkHelper.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // Resend every cached log once the network is back.
                    List<CachedLog> caches = LogCache.getInstance().loadCachedLogs();
                    for (CachedLog cache : caches) {
                        AppEnv.sendCachedLog(cache.filePath, cache.userId, cache.tag, cache.appVersion, cache.type, true, cache.realtime, cache.priority);
                    }
                    networkHelper.reportNetworkInfo(networkInfo.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
