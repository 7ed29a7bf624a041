/*
 * Turns telephony events into refresh signals for the locator. An anonymous PhoneStateListener
 * calls the shared TriggerListener's onTrigger when the service state or the serving cell location
 * changes, and only logs signal strength changes. start() subscribes that listener to all three
 * events through TelephonyManager, and stop() cancels them with LISTEN_NONE. Construction
 * therefore comes first, then start(), with stop() once events are no longer wanted.
 */
package com.meituan.mars.android.libmain.locator.gears.trigger;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 网络基站监听触发
 */
public class CellTrigger implements Trigger {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TriggerManager.TriggerListener callback;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneListener;

    public CellTrigger(Context context, TriggerManager.TriggerListener callback) {
        // If PatchProxy reports a patch for this method, the call is dispatched to it and the body
        // is skipped. The same check opens each method and listener callback in this class.
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, false, "390a439b073e4ac2864044160056c7f0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, false, "390a439b073e4ac2864044160056c7f0");
            return;
        }
        phoneListener = new PhoneStateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                if (PatchProxy.isSupport(new Object[]{serviceState}, this, changeQuickRedirect, false, "16cdf72d68cf4218b19672ea5ed86248", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{serviceState}, this, changeQuickRedirect, false, "16cdf72d68cf4218b19672ea5ed86248");
                    return;
                }
                super.onServiceStateChanged(serviceState);
                LogUtils.d("CellTrigger serviceStateChanged");
                // callback is read through the outer instance when the event arrives, so it is
                // already set even though its assignment comes after this listener is created in
                // the constructor.
                CellTrigger.this.callback.onTrigger();
            }

            @Override
            public void onCellLocationChanged(CellLocation location) {
                if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "aefbdd4a9242dcb4f364d24e88a69c1a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "aefbdd4a9242dcb4f364d24e88a69c1a");
                    return;
                }
                super.onCellLocationChanged(location);
                LogUtils.d("CellTrigger cellLocationChanged");
                CellTrigger.this.callback.onTrigger();
            }

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                if (PatchProxy.isSupport(new Object[]{signalStrength}, this, changeQuickRedirect, false, "a5944a861c9b9e6943d9ca3055a43edb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{signalStrength}, this, changeQuickRedirect, false, "a5944a861c9b9e6943d9ca3055a43edb");
                    return;
                }
                // Signal strength is subscribed in start() but only logged here, so it never
                // reaches onTrigger.
                super.onSignalStrengthsChanged(signalStrength);
                LogUtils.d("CellTrigger signalStrengthChanged");
            }
        };
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.callback = callback;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "178322c9284e1869f49422f305396dab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "178322c9284e1869f49422f305396dab");
            return;
        }
        try {
            // The three flags are OR-ed into one mask, so a single listen call subscribes
            // phoneListener to all three events.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SERVICE_STATE
                    | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (Throwable t) {
            // Any failure, such as a SecurityException when the needed location permission is
            // missing, is logged and swallowed, so start() never throws to its caller.
            LogUtils.log(t);
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57b450f42fcd360006341383995d7ee2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57b450f42fcd360006341383995d7ee2");
            return;
        }
        try {
            // LISTEN_NONE removes every event registered for phoneListener. Errors are logged
            // rather than thrown, as in start().
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        } catch (Throwable t) {
            LogUtils.log(t);
        }
    }

}
