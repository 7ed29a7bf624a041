/*
 * Schedules a single wakeup alarm that broadcasts the updater action to this app's own package
 * after the configured interval. Each call first cancels the alarm set by an earlier call in this
 * process. It then sets a new alarm only when enable_report is true, so a call with reporting
 * disabled just clears the pending alarm. The static method is synchronized because it reads and
 * replaces the shared alarmIntent.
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

public class UpdateAlarm {

    private static final String TAG = "i";
    /**
     * Kept so the next call can cancel it; null until the first alarm is set in this process.
     */
    private static PendingIntent alarmIntent = null;

    public static synchronized void updateAlarm(Context context) {

        if (context == null){
            LogUtils.d(TAG + " updateAlarm context null");
            return;
        }

        SharedPreferences sharedPreferences = ConfigStore.getPreferences(context);

        long current_time = 0L;
        long next_start = 0L;

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // Cancels before the preference checks, so missing preferences or a disabled report still
        // remove the old alarm.
        if (alarmIntent != null && alarmManager != null){
            try {
                alarmManager.cancel(alarmIntent);
            }catch (Throwable e){
                LogUtils.log(UpdateAlarm.class, e);
            }
        }
        if (sharedPreferences == null) {
            LogUtils.d(TAG + " updateAlarm sharedPreferences null");
            return;
        }
        if (!sharedPreferences.getBoolean("enable_report", false)){
            LogUtils.d(TAG + " updateAlarm sharedPreferences " +
                    "sharedPreferences.getBoolean(ConfigCenter.ENABLE_REPORT, false) " + sharedPreferences.getBoolean("enable_report", false));
            return;
        }

        current_time = SystemClock.elapsedRealtime();
        Intent alarmReceiverIntent = new Intent("com.meituan.android.common.locate.updater");
        alarmReceiverIntent.setPackage(context.getPackageName());

        try {
            // FLAG_IMMUTABLE exists from API 23, and newer platform levels reject a PendingIntent
            // created without a mutability flag.
            int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            alarmIntent = PendingIntent.getBroadcast(context, 0, alarmReceiverIntent, pendingFlags);
            // On the elapsed-realtime clock: at 1000000 ms since boot with the default 7200000 ms
            // (two hours), the alarm fires at 8200000 ms, counting time spent asleep.
            next_start = sharedPreferences.getLong("interval", 7200000L) + current_time;
            LogUtils.d(TAG + " current_time " + current_time + " next_start "
                    + next_start);

            if (alarmManager == null){
                LogUtils.d(TAG + " alarmManager is null!");
                return;
            }

            // One-shot; the alarm repeats only if updateAlarm runs again.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, next_start, alarmIntent);
            LogUtils.d(TAG + " alarmManager set complete!");
        } catch (Exception e) {
            LogUtils.d(TAG + " exception: " + e.getMessage());
        }
    }
}
