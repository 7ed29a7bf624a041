/*
 * Watches network broadcasts and fires the shared TriggerListener when a Wi-Fi or mobile
 * connection becomes usable. The constructor builds an IntentFilter for Wi-Fi state, Wi-Fi network
 * state and connectivity changes, and creates an inner receiver. start() registers that receiver
 * on the stored Context and stop() unregisters it. Each broadcast is re-posted to LocateHandler,
 * and the checks and the callback run there rather than in onReceive.
 */
package com.meituan.mars.android.libmain.locator.gears.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkChangeTrigger implements Trigger {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TriggerManager.TriggerListener callback;
    private Context context;
    private IntentFilter intentFilter;
    private BroadcastReceiver receiver;

    public NetworkChangeTrigger(Context context, TriggerManager.TriggerListener callback) {
        // If PatchProxy reports a patch for this method, the call is dispatched to it and the body
        // is skipped. The same check opens each method and Runnable in this file.
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, false, "ad03b45c2c62f099fe092164b9a73185", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, false, "ad03b45c2c62f099fe092164b9a73185");
            return;
        }
        this.intentFilter = new IntentFilter();
        // The Wi-Fi state and network state actions are registered too, but the posted task acts
        // only on CONNECTIVITY_ACTION, so those broadcasts reach the receiver and stop there.
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.callback = callback;
        receiver = new NetworkConnectChangedReceiver();
        this.context = context;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "564ddd035cdcdb3621859182cb88962b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "564ddd035cdcdb3621859182cb88962b");
            return;
        }
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Throwable t) {
            LogUtils.log(t);
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f13a099499f3944a848be8dea6a6890", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f13a099499f3944a848be8dea6a6890");
            return;
        }
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example when stop() runs without a prior successful start(). That
            // case is caught and only logged.
            context.unregisterReceiver(receiver);
        } catch (Throwable t) {
            LogUtils.log(t);
        }
    }

    /**
     * Inner (non-static) class, so it can reach the outer callback field; it holds no state of its
     * own.
     */
    private class NetworkConnectChangedReceiver extends BroadcastReceiver {

        public static ChangeQuickRedirect changeQuickRedirect;

        private NetworkConnectChangedReceiver() {
            if (PatchProxy.isSupport(new Object[]{NetworkChangeTrigger.this}, this, changeQuickRedirect, false, "cbc37b49dc1abce8496202adbb79a052", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{NetworkChangeTrigger.this}, this, changeQuickRedirect, false, "cbc37b49dc1abce8496202adbb79a052");
                return;
            }
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "a56c605af2abc692902f125b48aa350b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "a56c605af2abc692902f125b48aa350b");
                return;
            }
            // context and intent are final so the posted Runnable can capture them. The checks run
            // later on LocateHandler, which keeps onReceive itself short.
            LocateHandler.getInstance().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a15cbc14bb0bb8406f69f5406822f05", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a15cbc14bb0bb8406f69f5406822f05");
                        return;
                    }
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                        // Fires only when the NetworkInfo extra is present and the network is both
                        // CONNECTED and available. A disconnect or a missing extra is ignored.
                        if (info != null && NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                            // Only Wi-Fi and mobile networks count; a connected TYPE_ETHERNET
                            // network, for example, produces no trigger.
                            if ((info.getType() == ConnectivityManager.TYPE_WIFI) || (info.getType() == ConnectivityManager.TYPE_MOBILE)) {
                                callback.onTrigger();
                            }
                        }
                    }
                }
            });
        }
    }
}
