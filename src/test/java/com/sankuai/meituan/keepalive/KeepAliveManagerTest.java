/*
 * Exercises KeepAliveManager in four ways. The shared instance is initialised with an app
 * callback, a logger and an optional push config. Pushes are delivered through PushRegistry, with
 * repeats dropped by message id. Polling jobs are placed on the JobScheduler, and tasks are posted
 * to a newly made manager. The nested classes give fixed answers to the manager's queries, and the
 * first two tests both call init on the instance from getInstance.
 */
package com.sankuai.meituan.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.dianping.sharkpush.PushHandler;
import com.dianping.sharkpush.PushRegistry;
import com.sankuai.meituan.keepalive.polling.JobService;
import com.sankuai.meituan.keepalive.wrapper.KeepAliveCallback;
import com.sankuai.meituan.keepalive.wrapper.KeepAliveStarter;
import com.sankuai.meituan.keepalive.wrapper.Logger2;
import com.sankuai.meituan.keepalive.wrapper.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepAliveManagerTest {

    @Test
    public void pushesReachTheAppOnceEachAfterInit() {
        final List<String> received = new ArrayList<>();
        PushHandler.Callback client = new PushHandler.Callback() {
            @Override public void onReceive(String cmd, byte[] msg) { received.add(new String(msg)); }
            @Override public void onError(String cmd, int statusCode, String errMsg) { }
        };
        // The push config names order_push as its topic and returns the recording callback as its
        // client, so deliveries on that command reach received. The app callback turns dedup on.
        KeepAliveManager.getInstance().init(RuntimeEnvironment.getApplication(), 1, new AppCallback(), new AppLogger(), null, null, new AppPush(client));

        // Four deliveries, with the repeat of m1 dropped, leave three messages in the order m1,
        // m2, then the one without an id. So index 1 holds m2.
        PushRegistry.deliver("order_push", "{\"msgUnionID\":\"m1\"}".getBytes());
        PushRegistry.deliver("order_push", "{\"msgUnionID\":\"m1\"}".getBytes()); // already received: dropped
        PushRegistry.deliver("order_push", "{\"msgUnionID\":\"m2\"}".getBytes());
        PushRegistry.deliver("order_push", "no id".getBytes()); // cannot be told apart: passed on
        assertEquals(3, received.size());
        assertEquals("{\"msgUnionID\":\"m2\"}", received.get(1));
    }

    @Test
    public void pollingIsScheduledAsAJobOfTheKeepAliveJobService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This time init runs without a push config.
        KeepAliveManager.getInstance().init(app, 1, new AppCallback(), new AppLogger(), null, null, null);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling is retried up to 100 times, 50 ms apart, about five seconds in all, until job
        // 7 is pending. A schedule that lands after its call still counts.
        for (int i = 0; i < 100 && scheduler.getPendingJob(7) == null; i++) {
            KeepAliveStarter.schedulePolling(app, 7, 60000L);
            Thread.sleep(50);
        }
        JobInfo job = scheduler.getPendingJob(7);
        // The job must target the keep-alive JobService and wait at least the 60000 ms passed to
        // schedulePolling.
        assertEquals(JobService.class.getName(), job.getService().getClassName());
        assertEquals(60000L, job.getMinLatencyMillis());
    }

    @Test
    public void aTaskPostedRightAfterTheManagerIsMadeRuns() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        // A manager made with new, not the shared instance, gets a task at once, and the latch
        // waits five seconds for it to run.
        new KeepAliveManager().post(new Runnable() {
            @Override public void run() { ran.countDown(); }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    /**
     * Fixed push settings with token device-1, the single topic order_push, and the test's
     * recording callback as client.
     */
    private static class AppPush implements PushConfig {
        private final PushHandler.Callback client;
        AppPush(PushHandler.Callback client) { this.client = client; }
        @Override public short getPushType() { return 1; }
        @Override public String getPushToken() { return "device-1"; }
        @Override public boolean isPushEnabled() { return false; }
        @Override public boolean isPushConnected() { return true; }
        @Override public List<String> getPushTopics() { return Collections.singletonList("order_push"); }
        @Override public PushHandler.Callback getPushClient() { return client; }
    }

    /**
     * Discards every log call.
     */
    private static class AppLogger implements Logger2 {
        @Override public void logMessage(String tag, String message) { }
        @Override public void logNumeric(int id, long value) { }
        @Override public void logError(String tag, Throwable tr) { }
        @Override public void release() { }
    }

    /**
     * Dedup is on with an expiry value of 60 and a prefs name of its own. shouldScheduleJobs is
     * false, and no notification is created.
     */
    private static class AppCallback implements KeepAliveCallback {
        @Override public String getStrategy() { return "keepalive_strategy"; }
        @Override public String getPrefsName() { return "keepalive_msgs"; }
        @Override public boolean isMessageDedupEnabled() { return true; }
        @Override public long getExpireMinutes() { return 60; }
        @Override public boolean shouldScheduleJobs() { return false; }
        @Override public Notification createNotification(Context context) { return null; }
        @Override public String getNotificationTitle() { return ""; }
        @Override public String getNotificationText() { return ""; }
        @Override public boolean isPushReceiveEnabled() { return true; }
        @Override public boolean isAliveCheckEnabled() { return false; }
        @Override public String getConfigValueOne() { return ""; }
        @Override public String getConfigValueTwo() { return ""; }
    }
}
