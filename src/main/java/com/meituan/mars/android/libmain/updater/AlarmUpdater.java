/*
 * Schedules a single wake-up broadcast back to the host app, timed from stored preferences, after
 * cancelling the one scheduled before. updateAlarm is the only entry point. It keeps the last
 * PendingIntent in a static field so that each call can replace the earlier alarm. It is
 * synchronized on the class so that two calls cannot interleave the cancel and the new set. The
 * alarm fires once, so updateAlarm must be called again to schedule the next one.
 */
package com.meituan.mars.android.libmain.updater;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Alarm updater
 */
public class AlarmUpdater {
    /**
     * Patch hook checked at the top of each member here, and when PatchProxy reports a patch, the
     * patched code runs and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String logTag;

    /**
     * Null until the first successful scheduling, and after that it holds the intent that the next
     * call cancels.
     */
    private static PendingIntent alarmIntent;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "92dabdd2d577314fc3247f026c5a47fd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "92dabdd2d577314fc3247f026c5a47fd", new Class[0], Void.TYPE);
        } else {
            logTag = AlarmUpdater.class.getSimpleName();
            alarmIntent = null;
        }
    }

    public AlarmUpdater() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7f1d4f009435afef5447d960074d4f4", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7f1d4f009435afef5447d960074d4f4", new Class[0], Void.TYPE);
        }
    }

    @SuppressWarnings("WrongConstant")
    public synchronized static void updateAlarm(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2937d91598dd5d969050952409835698", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2937d91598dd5d969050952409835698", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (context == null) {
            LogUtils.d(logTag + " updateAlarm context null");
            return;
        }
        SharedPreferences sharedPreferences = ConfigStore.getSharedPreferences(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling happens before the preference checks, so turning enable_report off stops an
        // alarm that is already scheduled even though no new one is set.
        if (alarmIntent != null && alarmManager != null) {
            try {
                alarmManager.cancel(alarmIntent);
            } catch (Throwable e) {
                LogUtils.log(AlarmUpdater.class, e);
            }
        }
        if (sharedPreferences == null) {
            LogUtils.d(logTag + " updateAlarm sharedPreferences null");
            return;
        }
        // A missing enable_report key counts as disabled.
        if (!sharedPreferences.getBoolean("enable_report", false)) {
            LogUtils.d(logTag + " updateAlarm sharedPreferences " +
                    "sharedPreferences.getBoolean(ConfigCenter.ENABLE_REPORT, false) " + sharedPreferences.getBoolean(
                    "enable_report", false));
            return;
        }
        // elapsedRealtime matches the ELAPSED_REALTIME_WAKEUP base used below, so nextStart and
        // the alarm type share one clock that keeps counting while the device sleeps.
        long currentTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent("com.meituan.android.common.locate.updater");
        intent.setPackage(context.getPackageName());
        try {
            // FLAG_IMMUTABLE is passed from Android M onward, and older releases get no flags.
            int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, pendingFlags);
            // Delay in milliseconds from now, and the default 7200000 is two hours, so at an
            // elapsed time of 1000000 the alarm is set for 8200000.
            long interval = sharedPreferences.getLong("interval", 7200000L);
            long nextStart = interval + currentTime;
            LogUtils.d(logTag + " current_time " + currentTime + " next_start " + nextStart);
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextStart, alarmIntent);
                LogUtils.d(logTag + " alarmManager set complete!");
            } else {
                LogUtils.d(logTag + " alarmManager is null!");
            }

        } catch (Exception e) {
            LogUtils.d(logTag + " exception: " + e.getMessage());
        }
    }
}
