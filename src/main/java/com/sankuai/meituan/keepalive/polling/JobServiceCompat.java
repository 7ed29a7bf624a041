/*
 * Runs as a started service that keeps itself in the foreground, can run a timed location loader,
 * and turns intent actions into job scheduling. onCreate first goes to the foreground, using the
 * callback's notification when one exists. When feature three and a locator are both available it
 * builds the location loader, and it then starts polling. Each onStartCommand repeats the
 * foreground call and starts or stops the loader against the keep-alive flag. It then reschedules
 * one job from the intent extras, or, when no known action is given, schedules all dead jobs if
 * the callback allows. onDestroy stops the loader if it is still running.
 */
package com.sankuai.meituan.keepalive.polling;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.keepalive.KeepAliveManager;
import com.sankuai.meituan.keepalive.KeepAliveUtils;
import com.sankuai.meituan.keepalive.sniffer.SnifferLogger;
import com.sankuai.meituan.keepalive.util.NotificationChannels;
import com.sankuai.meituan.keepalive.util.PollingStarter;
import com.sankuai.meituan.keepalive.util.ServiceForegroundHelper;
import com.sankuai.meituan.keepalive.wrapper.KeepAliveCallback;

public class JobServiceCompat extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "JobServiceCompat";

    /**
     * Assigned only in onCreate when location is enabled and a locator exists; otherwise it stays
     * null, which onStartCommand and onDestroy both check.
     */
    private Loader<Location> locationLoader;
    /**
     * False until onCreate reads the feature-three flag; onStartCommand and onDestroy rely on this
     * cached value rather than reading the flag again.
     */
    private boolean locationEnabled;

    public JobServiceCompat() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "252f32f5ed7cc518a915ab3ff03b0fb0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "252f32f5ed7cc518a915ab3ff03b0fb0");
            return;
        }
        locationEnabled = false;
    }

    @Override
    public void onCreate() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "605f367517bd1907aa58369627307c7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "605f367517bd1907aa58369627307c7b");
            return;
        }
        super.onCreate();
        startForegroundNotification();
        locationEnabled = KeepAliveUtils.isFeatureThreeEnabled();
        if (locationEnabled && KeepAliveUtils.getLocator() != null) {
            LoadConfigImpl config = new LoadConfigImpl();
            // The config takes the value as a string; read as milliseconds, 180000 is three
            // minutes between timer deliveries.
            config.set("deliverInterval", "180000");
            LocationLoaderFactoryImpl loaderFactory = new LocationLoaderFactoryImpl(KeepAliveUtils.getLocator());
            locationLoader = loaderFactory.createLocationLoader(getApplicationContext(), LocationLoaderFactory.LoadStrategy.timer, config);
            // The listener only logs when a non-null Location arrives; the data itself is not
            // stored.
            locationLoader.registerListener(0, new Loader.OnLoadCompleteListener<Location>() {
                @Override
                public void onLoadComplete(Loader<Location> loader, Location data) {
                    handleLocation(loader, data);
                }

                public void handleLocation(Loader<Location> loader, Location data) {
                    if (data != null) {
                        KeepAliveUtils.log(TAG, "result on Location");
                    }
                }
            });
        }
        // Polling starts only after the foreground call and the loader setup, and it starts even
        // when location is disabled.
        PollingStarter.startPolling(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object[] args = {intent, flags, startId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8010897c97b47cc5c67235b56ed50731", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8010897c97b47cc5c67235b56ed50731");
        }
        // Repeated on every start with id -37201 and the poll channel, the same pair
        // startForegroundNotification uses.
        ServiceForegroundHelper.startForegroundWithId(
                TAG, this,
                -37201,
                "wm_notification_poll");

        // The loader is meant to run only while keep-alive is disabled. A started loader is
        // stopped when keep-alive is enabled, and a stopped one is started when it is disabled. In
        // the other two cases its state is left as it is.
        if (locationLoader != null) {
            if (locationEnabled && KeepAliveUtils.getLocator() != null) {
                if (locationLoader.isStarted()) {
                    if (KeepAliveUtils.isKeepAliveEnabled()) {
                        locationLoader.stopLoading();
                    }
                } else {
                    if (!KeepAliveUtils.isKeepAliveEnabled()) {
                        locationLoader.startLoading();
                    }
                }
            }
        }

        // A null intent gives a null action, which matches neither constant below and falls
        // through to the dead-job branch.
        String action = intent == null ? null : intent.getAction();
        KeepAliveUtils.log(TAG, this.getClass().getSimpleName()
                + " onStartCommand ＋ action ＝ " + action);
        KeepAliveUtils.log(TAG, "action:" + action);
        if ("com.sankuai.meituan.ACTION_DO_ALARM_JOB".equals(action)) {
            // Missing extras default to job id -1 and interval -1. A non-positive interval skips
            // rescheduling, and a scheduling exception is reported to SnifferLogger instead of
            // propagating.
            int jobId = intent.getIntExtra("job_id", -1);
            long jobInterval = intent.getLongExtra("job_intent_interval", -1);
            KeepAliveUtils.logEvent(jobId, jobInterval);
            if (jobInterval > 0) {
                try {
                    JobManager.startScheduleJob(getApplicationContext(), jobId, jobInterval);
                } catch (Exception e) {
                    SnifferLogger.logWithExtra("keepalive", "job_service_compat", "start_schedule_action_do_alarm_job", e.getMessage());
                }
            }
        } else if ("com.sankuai.meituan.ACTION_SCHEDULE_JOB".equals(action)) {
            // This branch passes the id and interval to JobManager exactly as the intent carries
            // them, -1 for either when absent.
            int jobId = intent.getIntExtra("job_id", -1);
            long jobInterval = intent.getLongExtra("job_intent_interval", -1);
            KeepAliveUtils.log(TAG, "alarm schedule job,interval:" + jobInterval);
            JobManager.startScheduleJob(getApplicationContext(), jobId, jobInterval);
        } else {
            // With no recognised action, dead jobs are rescheduled only when a callback is
            // registered and its shouldScheduleJobs returns true.
            KeepAliveCallback callback = KeepAliveManager.getInstance().getCallback();
            if (callback != null) {
                if (callback.shouldScheduleJobs()) {
                    JobManager.scheduleAllDeadJobs(getApplicationContext());
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Puts the service in the foreground under id -37201. It uses the callback's own notification
     * after creating the poll channel, and uses ServiceForegroundHelper when there is no callback
     * or the callback returns no notification.
     */
    private void startForegroundNotification() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ec36d6c75158168dcea5af4e14a9cb82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ec36d6c75158168dcea5af4e14a9cb82");
            return;
        }
        try {
            KeepAliveCallback callback = KeepAliveManager.getInstance().getCallback();
            if (callback != null) {
                Notification noti = callback.createNotification(getApplicationContext());
                if (noti != null) {
                    NotificationChannels.createChannel(getApplicationContext(), "wm_notification_poll");
                    startForeground(-37201, noti);
                    KeepAliveUtils.log(TAG, "ServiceForegroundHelper.startForeground");
                } else {
                    ServiceForegroundHelper.startForegroundWithId(
                            TAG, this,
                            -37201, "wm_notification_poll");
                    KeepAliveUtils.log(TAG, "ServiceForegroundHelper.startForeground with no notification");
                }
            } else {
                ServiceForegroundHelper.startForegroundWithId(
                        TAG, this,
                        -37201, "wm_notification_poll");
                KeepAliveUtils.log(TAG, "ServiceForegroundHelper.startForeground with no config");
            }

        } catch (Exception e) {
            // Failures are reported and logged but not rethrown, so onCreate continues with the
            // location setup and polling.
            SnifferLogger.logWithExtra("keepalive", "job_service_compat", "start_Foreground", e.getMessage());
            KeepAliveUtils.logException(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "31cafdd45c73b202d1a6710d1651635a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "31cafdd45c73b202d1a6710d1651635a");
            return;
        }
        KeepAliveUtils.log(TAG, "onDestroy: destroy JobServiceCompat");
        // The isStarted check means stopLoading runs only on a loader that onCreate built and
        // onStartCommand left running.
        if (locationEnabled && locationLoader != null && locationLoader.isStarted()) {
            locationLoader.stopLoading();
        }
        super.onDestroy();
    }
}
