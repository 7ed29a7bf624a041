/*
 * Handles jobs started by the system JobScheduler. Each job may carry an interval in its extras;
 * the job is logged, and when the interval is positive JobManager is asked to schedule the next
 * run under the same job id, so a job keeps itself going one run at a time. Creation and each
 * start command also call ServiceForegroundHelper with id 0 and the normal notification channel.
 * Every method first asks PatchProxy whether to dispatch, and when it does, the dispatched result
 * is returned and the body is skipped.
 */
package com.sankuai.meituan.keepalive.polling;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.Intent;
import android.os.PersistableBundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.keepalive.KeepAliveUtils;
import com.sankuai.meituan.keepalive.util.ServiceForegroundHelper;

/**
 * JobService for scheduling a JobInfo to do Jobs.
 */
@TargetApi(21)
public class JobService extends android.app.job.JobService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object[] args = {intent, flags, startId};
        // When PatchProxy supports this call, its dispatched return value replaces the whole body
        // below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9bbc668d5632bb66c22678d10dcfda67", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9bbc668d5632bb66c22678d10dcfda67");
        }
        ServiceForegroundHelper.startForegroundWithId(
                JobService.class.getSimpleName(), this,
                0,
                "wm_notification_normal");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d57c89b5b9b9739a341291b42f60e4e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d57c89b5b9b9739a341291b42f60e4e3");
            return;
        }
        // super.onCreate runs before the foreground call, so the base JobService is set up first.
        super.onCreate();
        ServiceForegroundHelper.startForegroundWithId(
                JobService.class.getSimpleName(), this,
                0,
                "wm_notification_normal");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Object[] args = {params};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "89496292d0dbbc3e666d20c0c59207de", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "89496292d0dbbc3e666d20c0c59207de");
        }
        int jobId = params.getJobId();

        KeepAliveUtils.log("JobService", this.getClass().getSimpleName() + " onStartJob");
        // The interval stays 0 when the job has no extras or reading them throws, and 0 means no
        // follow-up run is scheduled.
        long interval = 0;
        PersistableBundle extras = params.getExtras();
        if (extras != null) {
            try {
                //即使调用方的bundle中无此key也不会报错，会返回default值
                interval = extras.getLong("interval", 0);
            } catch (Throwable e) {
                KeepAliveUtils.logException("jobSchedule getLong err", e);
                interval = 0;
            }
        }
        KeepAliveUtils.log("doJob by jobSchedule: " + jobId + " interval:" + interval);
        KeepAliveUtils.logEvent(jobId, interval);
        // A job carrying interval 60000 is handed back to JobManager with the same jobId; an
        // interval of 0 or below ends the chain with this run.
        if (interval > 0) {
            JobManager.startScheduleJob(getApplicationContext(), jobId, interval);
        }
        // Return true, the job is still done on another thread. otherwise false.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Object[] args = {params};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "60fc9c86211ae917281e346846fce590", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "60fc9c86211ae917281e346846fce590");
        }
        // Returning false asks the system not to retry this stopped run; continuing the chain is
        // left to the interval handling in onStartJob.
        KeepAliveUtils.log("onStopJob, jobId: " + params.getJobId());
        // True if want to reschedule otherwise false.
        return false;
    }
}
