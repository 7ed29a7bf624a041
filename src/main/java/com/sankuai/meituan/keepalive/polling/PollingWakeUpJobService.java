/*
 * Keeps a system job with id 102 whose only work is to start JobServiceCompat. scheduleJob cancels
 * any existing job 102 and builds a new one. On Android N and later it is a one-shot job with a
 * 120000 ms minimum latency and deadline plus a 30-second linear backoff. Before N it is a
 * periodic job every 120000 ms. onStartJob starts JobServiceCompat and ends the run; on N and
 * later it calls jobFinished with reschedule true, so the next run comes from the backoff
 * criteria. On O and later, creation and each start command also call ServiceForegroundHelper.
 */
package com.sankuai.meituan.keepalive.polling;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.keepalive.KeepAliveUtils;
import com.sankuai.meituan.keepalive.util.ServiceForegroundHelper;

@TargetApi(21)
public class PollingWakeUpJobService extends android.app.job.JobService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void scheduleJob(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8483e01cb0039d10ba9a1319c57224f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8483e01cb0039d10ba9a1319c57224f9");
            return;
        }
        // A null context leaves any existing job unchanged.
        if (context == null) {
            return;
        }

        try {
            JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Cancelling id 102 first drops any pending run before the new JobInfo with the same
            // id is scheduled.
            js.cancel(102);
            JobInfo.Builder builder = new JobInfo.Builder(102,
                    new ComponentName(context, PollingWakeUpJobService.class));
            // Setting the minimum latency and the override deadline to the same 120000 ms makes
            // the job due at about two minutes after scheduling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setMinimumLatency(120000L);
                builder.setOverrideDeadline(120000L);
                builder.setBackoffCriteria(30 * 1000, JobInfo.BACKOFF_POLICY_LINEAR);
            } else {
                builder.setPeriodic(120000L);
            }

            if (js != null) {
                // schedule returns a positive result on success, so only a result of 0 or below is
                // logged. Any throwable in this method is printed, not rethrown.
                int code = js.schedule(builder.build());
                if (code <= 0) {
                    KeepAliveUtils.log(PollingWakeUpJobService.class.getSimpleName(),
                            "schedule PollingWakeUpJobService failed, code: " + code);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1f7a6999d7d5aa23b401affbdd82a545", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1f7a6999d7d5aa23b401affbdd82a545");
            return;
        }
        super.onCreate();
        // The foreground helper is called only from Android O on, unlike JobService, which calls
        // it on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceForegroundHelper.startForegroundWithId(
                    PollingWakeUpJobService.class.getSimpleName(), this,
                    0,
                    "wm_notification_normal");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object[] args = {intent, flags, startId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "83411295fc9020da66ceb9d6083a46af", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "83411295fc9020da66ceb9d6083a46af");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceForegroundHelper.startForegroundWithId(
                    PollingWakeUpJobService.class.getSimpleName(), this,
                    0,
                    "wm_notification_normal");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Object[] args = {params};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2f59e5add75055bbe35a50eafa4f1e3b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2f59e5add75055bbe35a50eafa4f1e3b");
        }
        KeepAliveUtils.log(PollingWakeUpJobService.class.getSimpleName(), "onStartJob for guard JobServiceCompat");
        // A failure to start JobServiceCompat is logged and does not stop the job from being ended
        // below.
        Intent intent = new Intent(this, JobServiceCompat.class);
        try {
            ServiceForegroundHelper.startService(PollingWakeUpJobService.class.getSimpleName(), this, intent);
        } catch (Exception e) {
            KeepAliveUtils.logException(PollingWakeUpJobService.class.getSimpleName(), e);
        }
        //归置job状态
        boolean setFinished = true;
        try {
            // Before N, returning false ends this run, and the periodic schedule brings the next
            // one. From N on, jobFinished(params, true) asks the system to reschedule the one-shot
            // job using the backoff criteria, and the method then returns true.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            } else {
                jobFinished(params, setFinished);
            }
        } catch (Exception e) {
            KeepAliveUtils.logException(PollingWakeUpJobService.class.getSimpleName(), e);
        }

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a stopped run is not retried from here; the next run depends on
        // the periodic schedule or on the jobFinished call in onStartJob.
        return false;
    }
}
