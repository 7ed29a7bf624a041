/*
 * Keeps a numbered job waking up again and again through two channels at once. One is an exact
 * wake-up alarm that starts JobServiceCompat through a PendingIntent. The other, on Android M and
 * later, is a JobScheduler job aimed at JobService. startScheduleJob clears both channels for the
 * id, records a JobEntry in the shared static map, and arms both again. Alarm work runs on the
 * ExecutorManager background pool and JobScheduler calls are posted through KeepAliveManager, so
 * neither happens on the calling thread. Failures are logged, then swallowed when push receive is
 * enabled and rethrown otherwise.
 */
package com.sankuai.meituan.keepalive.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.SystemClock;

import com.sankuai.meituan.keepalive.KeepAliveManager;
import com.sankuai.meituan.keepalive.KeepAliveUtils;
import com.sankuai.meituan.keepalive.sniffer.SnifferLogger;
import com.sankuai.meituan.keepalive.util.ExecutorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class JobManager {

    /**
     * Ids added when a schedule starts and removed when it stops; it holds the same keys as
     * jobEntries.
     */
    private static final HashSet<Integer> scheduledJobIds = new HashSet<>();

    /**
     * One entry per job id, replaced on each start and dropped on each stop; scheduleAllDeadJobs
     * reads it to find jobs that have stopped firing.
     */
    private static Map<Integer, JobEntry> jobEntries = new HashMap<Integer, JobEntry>();
    /**
     * 通过 JobScheduler 发起调度
     */
    public static void scheduleJob(Context context, JobInfo jobInfo) {
        safeScheduleJob(context, jobInfo);
    }

    public static void cancelJob(Context context, int jobId) {
        cancelJobScheduler(context,jobId);
    }

    public static void cancelAlarmSchedule(Context context, int jobId) {
        cancelAlarm(context, jobId);
    }

    /**
     * The delay is in milliseconds and is counted from elapsedRealtime when the alarm is actually
     * set on the background thread.
     */
    public static void scheduleAlarm(Context context, int jobId, long delay) {
        setAlarm(context, jobId, delay);
    }

    /**
     * An id of -1 is rejected: it is logged first, then the call returns quietly if push receive
     * is enabled or throws IllegalArgumentException if not.
     */
    public static void startScheduleJob(Context context, int jobId, long intervalTime) {
        KeepAliveUtils.log(JobManager.class.getSimpleName(), "startScheduleJob id: " + jobId + ", interval: " + intervalTime);
        if (jobId == -1) {
            SnifferLogger.logWithDefault("keepalive", "schedule_job", "start_schedule_job");
            if (KeepAliveUtils.isPushReceiveEnabled()) {
                return;
            } else {
                throw new IllegalArgumentException("jobId illegal:" + jobId);
            }
        }
        // Stopping first clears any old alarm, job and entry for this id, so the new entry's start
        // time is now and no stale schedule stays behind.
        realStopSchedule(context, jobId);
        realStartSchedule(context, jobId, intervalTime);
    }

    /**
     * Example: an entry with interval 60000 scheduled at time T is rescheduled once now passes T +
     * 240000. Rescheduling stores a fresh entry stamped with the current time, so the same job is
     * not picked again until another four intervals pass.
     */
    public static void scheduleAllDeadJobs(Context context) {
        KeepAliveUtils.log(JobManager.class.getSimpleName(), "startScheduleAllDeadJob: ");
        if (jobEntries.size() > 0) {
            // Iterate over a copy: rescheduling replaces entries in jobEntries
            for (JobEntry job : new ArrayList<JobEntry>(jobEntries.values())) {
                if (job.isDead()) {
                    KeepAliveUtils.log(JobManager.class.getSimpleName(), "real startScheduleAllDeadJob " + job.jobId);
                    SnifferLogger.logKeepAlive("schedule_dead_job", "schedule_dead_job");
                    startScheduleJob(context, job.jobId, job.interval);
                }
            }
        }
    }

    /**
     * The entry is recorded before any system call, so a job counts as tracked even if arming
     * fails and the error is swallowed.
     */
    private static void realStartSchedule(final Context context, final int jobId, final long intervalTime) {
        scheduledJobIds.add(jobId);
        jobEntries.put(jobId, new JobEntry(jobId, System.currentTimeMillis(), intervalTime));
        KeepAliveUtils.log(JobManager.class.getSimpleName(), "realStartSchedule id:" + jobId + " interval:" + intervalTime);
        ExecutorManager.getInstance().execute(ExecutorManager.ThreadType.BACKGROUND, new Runnable() {
            @Override
            public void run() {
                scheduleAlarm(context, jobId, intervalTime);
            }
        });
        // Runs on the caller's thread, but the JobScheduler call itself is posted, so both
        // channels are armed asynchronously.
        scheduleByJobService(context, jobId, intervalTime);
    }

    private static void realStopSchedule(Context context, int jobId) {
        KeepAliveUtils.log(JobManager.class.getSimpleName(), "realStopSchedule id: " + jobId);
        stopJobServiceSchedule(context, jobId);
        stopAlarmSchedule(context, jobId);
        scheduledJobIds.remove(jobId);
        jobEntries.remove(jobId);
    }

    /**
     * Below Lollipop nothing is cancelled here. The try only guards the post; errors raised when
     * cancelJob later runs are handled inside cancelJobScheduler.
     */
    private static void stopJobServiceSchedule(final Context context, final int jobId) {
        KeepAliveUtils.log(JobManager.class.getSimpleName(), "stopJobServiceSchedule with id: " + jobId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                KeepAliveManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelJob(context, jobId);
                    }
                });
            } catch (Exception e) {
                SnifferLogger.logWithExtra("keepalive", "schedule_job", "stop_jobservice_schedule", e.getMessage());
                if (KeepAliveUtils.isPushReceiveEnabled()) {
                    KeepAliveUtils.logException(JobManager.class.getSimpleName(), e);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * A JobScheduler cancel for an id with no pending job does nothing, so calling this on every
     * restart is harmless.
     */
    private static void cancelJobScheduler(Context context, int jobId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                scheduler.cancel(jobId);
            } catch (Exception e) {
                if (KeepAliveUtils.isPushReceiveEnabled()) {
                    KeepAliveUtils.logException(JobManager.class.getSimpleName(), e);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Public so callers can drop only the alarm channel while leaving any JobScheduler job in
     * place.
     */
    public static void stopAlarmSchedule(final Context context, final int jobId) {
        KeepAliveUtils.log(JobManager.class.getSimpleName(), "stopAlarmSchedule with id: " + jobId);
        ExecutorManager.getInstance().execute(ExecutorManager.ThreadType.BACKGROUND, new Runnable() {
            @Override
            public void run() {
                cancelAlarmSchedule(context,jobId);
            }
        });
    }

    private static void cancelAlarm(Context context, int jobId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            // Android matches PendingIntents by request code and intent identity, not extras, so
            // the interval of 0 still finds the alarm that setAlarm created with the real
            // interval.
            am.cancel(createAlarmIntent(context, jobId, 0));
        } catch (Exception e) {
            SnifferLogger.logWithExtra("keepalive", "schedule_job", "stop_alarm_schedule", e.getMessage());
            if (KeepAliveUtils.isPushReceiveEnabled()) {
                return;
            } else {
                throw e;
            }
        }
    }

    /**
     * Only Android M and later get a JobScheduler job; older devices rely on the alarm alone. The
     * job never runs before intervalTime. With the alive check enabled, a 60000 ms interval gets a
     * deadline of 90000 ms.
     */
    private static void scheduleByJobService(final Context context, final int jobId, final long intervalTime) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeepAliveUtils.log(JobManager.class.getSimpleName(), "set jobSchedule id: " + jobId + ", interval: " + intervalTime);
            try {
                final JobInfo.Builder builder = new JobInfo.Builder(jobId,
                        new ComponentName(context, JobService.class));
                builder.setMinimumLatency(intervalTime);
                if (KeepAliveUtils.isAliveCheckEnabled()) {
                    builder.setOverrideDeadline(30000L + intervalTime);//deadline.最晚也会在这个时间到达的
                }
                PersistableBundle persistableBundle = new PersistableBundle();
                // The interval travels in the job's extras under "interval", so the job side can
                // learn the period without the static map.
                persistableBundle.putLong("interval", intervalTime);
                builder.setExtras(persistableBundle);
                // The builder is finished inside the posted task, so the JobInfo is built on
                // whatever thread KeepAliveManager runs posts on.
                KeepAliveManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        scheduleJob(context, builder.build());
                    }
                });
            } catch (Exception e) {
                SnifferLogger.logWithExtra("keepalive", "schedule_job", "schedule_by_jobservice", e.getMessage());
                if (KeepAliveUtils.isPushReceiveEnabled()) {
                    KeepAliveUtils.log(JobManager.class.getSimpleName(), "set jobSchedule err:" + e);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Scheduling a JobInfo whose id is already pending replaces that job, so each id has at most
     * one JobScheduler job.
     */
    private static void safeScheduleJob(Context context, JobInfo jobInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                scheduler.schedule(jobInfo);
            } catch (Exception e) {
                SnifferLogger.logWithExtra("keepalive", "schedule_job", "safe_schedule_job", e.getMessage());
                if (KeepAliveUtils.isPushReceiveEnabled()) {
                    KeepAliveUtils.logException(JobManager.class.getSimpleName(), e);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Cancels any alarm tied to the same PendingIntent before arming, so one alarm per job id is
     * pending at a time.
     */
    private static void setAlarm(Context context, int jobId, long intervalTime) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pIntent = null;
        try {
            pIntent = createAlarmIntent(context, jobId, intervalTime);
            am.cancel(pIntent);
        } catch (Exception e) {
            SnifferLogger.logWithExtra("keepalive", "schedule_job", "alarmmanager_cancel", e.getMessage());
            KeepAliveUtils.logException(JobManager.class.getSimpleName(), e);
            if (KeepAliveUtils.isPushReceiveEnabled()) {
            } else {
                throw e;
            }
        }

        // Reached with null only when building the PendingIntent failed and push receive is
        // enabled; there is then nothing to arm.
        if (pIntent == null) {
            return;
        }

        KeepAliveUtils.log(JobManager.class.getSimpleName(), "setAlarm, interval: " + intervalTime);
        try {
            // Picks the strongest exact call the platform allows. setExactAndAllowWhileIdle still
            // fires in Doze on M and later. setExact is used from KitKat, where plain set became
            // inexact. Example: interval 60000 at elapsedRealtime 1000000 triggers at 1060000,
            // counting time asleep and waking the device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalTime, pIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalTime, pIntent);
            } else {
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalTime, pIntent);
            }
        } catch (Exception e) {
            SnifferLogger.logWithExtra("keepalive", "schedule_job", "alarmmanager_set", e.getMessage());
            KeepAliveUtils.logException(e);
            if (KeepAliveUtils.isPushReceiveEnabled()) {
            } else {
                throw e;
            }
        }
    }

    /**
     * Public so other code can rebuild an equal PendingIntent for the same job id, for example to
     * cancel it.
     */
    public static PendingIntent createAlarmIntent(Context context, int jobId, long intervalTime) {
        return createPendingIntent(context, jobId, intervalTime, "com.sankuai.meituan.ACTION_DO_ALARM_JOB");
    }

    private static PendingIntent createPendingIntent(Context context, int jobId, long intervalTime, String action) {
        // The job id is the request code, which keeps each job's alarm distinct.
        // FLAG_UPDATE_CURRENT swaps in the new extras on an existing match, so the service sees
        // the latest interval.
        return PendingIntent.getService(context, jobId, buildJobIntent(context, jobId, intervalTime, action), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The service receives the id under "job_id" and the interval under "job_intent_interval"; the
     * action marks the start as coming from the alarm.
     */
    private static Intent buildJobIntent(Context context, int jobId, long intervalTime, String action) {
        Intent i = new Intent(context, JobServiceCompat.class);
        i.setAction(action);
        i.putExtra("job_id", jobId);
        i.putExtra("job_intent_interval", intervalTime);
        return i;
    }

    /**
     * A snapshot of one scheduled job: its id, the wall-clock time it was last armed, and its
     * interval in milliseconds.
     */
    static class JobEntry {
        public Integer jobId;
        public long startTime;
        public long interval;

        public JobEntry(Integer jobId, long startTime, long interval) {
            this.jobId = jobId;
            this.startTime = startTime;
            this.interval = interval;
        }

        // A job counts as dead once four intervals have passed since it was scheduled
        public boolean isDead() {
            // Uses wall-clock time, so changing the device clock can make a job look dead early or
            // late. Example: interval 60000 and startTime 1000 count as dead once now exceeds
            // 241000.
            return System.currentTimeMillis() - startTime > interval * 4;
        }
    }
}
