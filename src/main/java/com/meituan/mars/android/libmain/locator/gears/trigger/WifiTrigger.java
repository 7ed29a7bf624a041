/*
 * Turns wifi scan-result and wifi state broadcasts into triggers while driving wifi scans through
 * a delayed task. The constructor prepares a receiver, a delayed task that asks WifiInfoProvider
 * to scan, and an intent filter for SCAN_RESULTS_AVAILABLE_ACTION and WIFI_STATE_CHANGED_ACTION.
 * start registers the receiver and arms the task; stop undoes both. Broadcast handling is moved
 * onto the locate handler's thread, where scan results refresh the provider's wifi age before
 * onTrigger is called.
 */
package com.meituan.mars.android.libmain.locator.gears.trigger;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.provider.WifiInfoProvider;
import com.meituan.mars.android.libmain.utils.DelayedTask;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WifiTrigger implements Trigger {
    public static ChangeQuickRedirect changeQuickRedirect;

    private BroadcastReceiver receiver;

    private TriggerManager.TriggerListener callback;

    private Context context;

    private DelayedTask timer;

    private WifiInfoProvider wifiProvider;

    private IntentFilter filter;


    public WifiTrigger(Context context, TriggerManager.TriggerListener callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, false, "41283bf6c2dac3cd3890b26ff99ba0b7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, false, "41283bf6c2dac3cd3890b26ff99ba0b7");
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "5e237aedad85cb2fb26c540fd0ac466b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "5e237aedad85cb2fb26c540fd0ac466b");
                    return;
                }
                // onReceive only posts; the checks and the callback run later on the locate
                // handler's thread, so the trigger listener is called from there rather than from
                // the broadcast thread.
                LocateHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7359fc849501f581e71550d984e6a69c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7359fc849501f581e71550d984e6a69c");
                            return;
                        } else if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                            LogUtils.d("GearsLocator" + "intent or its action is null");
                            return;
                        } else if (!WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()) && !WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                            LogUtils.d("GearsLocator" + "action content is :" + intent.getAction());
                            return;
                        }
                        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                            LogUtils.d("GearsLocator " + "wifi scan result available new");
                            // Scan results refresh the provider's wifi age before the listener is
                            // told; a plain wifi state change calls onTrigger without touching the
                            // age.
                            wifiProvider.updateWifiAge();
                        } else {
                            LogUtils.d("GearsLocator " + "wifi state change");
                        }
                        callback.onTrigger();
                    }
                });
            }
        };
        this.context = context;
        this.wifiProvider = WifiInfoProvider.getInstance(context);
        this.callback = callback;
        // Queries the same singleton that wifiProvider holds; the interval is read once here, so
        // later changes to it do not reach this timer.
        long interval = WifiInfoProvider.getInstance(context).getScanInterval();
        timer = new DelayedTask()
                .setDelayMillis(interval)
                .setTask(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7561afcb814d8b99f19f0be05c078dbf", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7561afcb814d8b99f19f0be05c078dbf");
                            return;
                        }
                        wifiProvider.startWifiScan();
                    }
                });

        filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a795fa8259c08fb7c138a2f64b26841", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a795fa8259c08fb7c138a2f64b26841");
            return;
        }
        try {
            // Passing ACCESS_WIFI_STATE as the broadcast permission accepts broadcasts only from
            // senders that hold it, and the null scheduler delivers onReceive on the main thread.
            // A registration failure is logged, and start still goes on to arm the timer.
            context.registerReceiver(receiver, filter, Manifest.permission.ACCESS_WIFI_STATE, null);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        timer.startImmediately();
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "771477746eaee44fe72556604ce16067", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "771477746eaee44fe72556604ce16067");
            return;
        }
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered, for
            // example after a failed registration or a stop without a start; it is logged, and the
            // timer is still stopped.
            context.unregisterReceiver(receiver);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        timer.stop();
    }
}
