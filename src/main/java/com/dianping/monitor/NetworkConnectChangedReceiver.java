/*
 * Receives broadcasts and clears the shared NetworkStatus.networkAvailable flag when a
 * connectivity-change broadcast arrives.
 */
package com.dianping.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8ae89ea614ebe236df8129c94d9a1a68", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8ae89ea614ebe236df8129c94d9a1a68");
            return;
        }
        // Only the CONNECTIVITY_ACTION broadcast touches the flag, and any other action leaves it
        // as it was. The intent's extras are never read, so the flag becomes false whatever
        // connection state the broadcast reports.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkStatus.networkAvailable = false;
        }
    }
}
