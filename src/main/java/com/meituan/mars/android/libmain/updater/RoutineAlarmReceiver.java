/*
 * Handles the periodic updater broadcast by posting a Runnable to the handler from
 * LocateHandler.getInstance() and returning at once, so all checks and work happen later inside
 * that Runnable. There the event is dropped on a null context, a null intent, a wrong action or a
 * missing application context. Otherwise it reschedules the alarm, starts the config update and
 * uploads the Alog, in that order.
 */
package com.meituan.mars.android.libmain.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RoutineAlarmReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "RoutineAlarmReceiver";
    /**
     * The posted Runnable goes on only when the intent action equals this string exactly.
     */
    public static final String ACTION_TIMEOUT = "com.meituan.android.common.locate.updater";

    /**
     * To receive the broadcast action, and then update alarm
     *
     * @param context the context
     * @param intent  intent action
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // nothing is posted.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d846e3cb44cc4a39c01125d3e3bc302", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d846e3cb44cc4a39c01125d3e3bc302");
            return;
        }
        LogUtils.d(TAG + " broadcast received");
        // context and intent are final so the Runnable can still read them after onReceive has
        // returned.
        LocateHandler.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2f0e49f9ff9dd28f0a6bffbe69fca50", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2f0e49f9ff9dd28f0a6bffbe69fca50");
                    return;
                }
                if (context == null) {
                    LogUtils.d(TAG + " onReceivedContext is null");
                    return;
                }
                String action = null;
                if (intent != null) {
                    action = intent.getAction();
                } else {
                    LogUtils.d(TAG + " intent is null");
                }
                // Calling equals on the constant lets a null action, as from a null intent, fail
                // the check instead of throwing.
                if (!ACTION_TIMEOUT.equals(action)) {
                    LogUtils.d(TAG + " action is not right");
                    return;
                }
                Context applicationContext = null;
                try {
                    // A Throwable here is only logged, so applicationContext stays null and the
                    // check below ends the run.
                    applicationContext = context.getApplicationContext();
                } catch (Throwable throwable) {
                    LogUtils.log(getClass(), throwable);
                }
                if (applicationContext == null) {
                    LogUtils.d(TAG + " applicationContext is null");
                    return;
                }
                // update the alarm
                UpdateAlarm.updateAlarm(applicationContext);
                // start the update
                ConfigUpdater.getInstance().startUpdate(applicationContext);
                // upload the Alog
                Alog.upload();
                LogUtils.d(TAG + " action received and update alarm");
            }
        });
    }
}
