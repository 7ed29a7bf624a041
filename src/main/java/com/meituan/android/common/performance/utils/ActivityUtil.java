/*
 * Records a bounded trail of activity lifecycle events and drives per-screen measurement by
 * registering one lifecycle-callback wrapper on the Application. init must supply the Application
 * before startWatchingActivities, or nothing is registered. The wrapper counts
 * started-but-unstopped activities to tell registered ApplicationSwitchMonitors when the app
 * enters the foreground or background. It also opens FPS and traffic windows on resume and closes
 * them on pause, and on the first create it posts a one-time system-info report to ThreadManager.
 * The static action trail is shared by the wrapper and any outside caller through logAction and
 * getActions, both guarded by the ActivityUtil class lock.
 */
package com.meituan.android.common.performance.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.statistics.fps.FpsStatisticsManager;
import com.meituan.android.common.performance.statistics.traffic.TrafficStatisticsManager;
import com.meituan.android.common.performance.sys.SysStatisticsManager;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

// 集中收集所有页面和应用的相关信息
public class ActivityUtil {
    /**
     * After release, the next getInstance builds a new instance with a fresh wrapper and no
     * Application, so init and startWatchingActivities must be called again.
     */
    private static volatile ActivityUtil mInstance;
    private Application mApplication;
    private ActivityLifecycleCallbacksWrapper callbacks;
    /**
     * Simple class name of the most recently resumed activity; it is reset to empty when watching
     * stops.
     */
    public static String _currentAcitivity = "";

    /**
     * Oldest entry first; in the code shown it is read and written only under the ActivityUtil
     * class lock.
     */
    protected static LinkedList<String> actionTrack = new LinkedList<>();
    protected static final int actionTrackMaxCount = 20;

    public static ActivityUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityUtil();
        }
        return mInstance;
    }

    public static void release() {
        mInstance = null;
    }

    public ActivityUtil() {
        callbacks = new ActivityLifecycleCallbacksWrapper();
    }

    public void init(Application application) {
        mApplication = application;
    }

    public void startWatchingActivities() {
        // Unregistering first stops repeated calls from registering the same wrapper more than
        // once.
        stopWatchingActivities();
        if (mApplication != null) {
            mApplication.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public void stopWatchingActivities() {
        _currentAcitivity = "";
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    public void addApplicationSwitchMonitor(ApplicationSwitchMonitor applicationSwitchMonitor) {
        if (applicationSwitchMonitor == null) {
            return;
        }
        callbacks.addApplicationSwitchMonitor(applicationSwitchMonitor);
    }

    public void removeApplicationSwitchMonitor(ApplicationSwitchMonitor applicationSwitchMonitor) {
        if (applicationSwitchMonitor == null) {
            return;
        }
        callbacks.removeApplicationSwitchMonitor(applicationSwitchMonitor);
    }

    public static String getActions() {
        // Each entry is followed by ";", so entries "Main_create" and "Main_start" give
        // "Main_create;Main_start;". Any throwable during the walk returns an empty string
        // instead.
        StringBuilder sb = new StringBuilder("");
        try {
            synchronized (ActivityUtil.class) {
                Iterator<String> it = actionTrack.iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    sb.append(next);
                    sb.append(";");
                }
            }
        } catch (Throwable th) {
            return "";
        }
        return sb.toString();
    }

    public static void logAction(String action) {
        synchronized (ActivityUtil.class) {
            // Drops the oldest entries until there is room, so the size is at most 20 after the
            // offer: with 20 entries held, one is polled and the new one is added, leaving 20.
            while (actionTrack.size() >= actionTrackMaxCount) {
                actionTrack.poll();
            }
            actionTrack.offer(action);
        }
    }

    // fragment变化，调用此方法
    public void fragmentChanged(Activity activity) {
        if (activity == null || callbacks == null) {
            return;
        }
        // Closes the FPS window under the current set of visible fragments, then opens a new one,
        // so frames are credited to the new fragment layout.
        callbacks.setFpsStatisticsEnd(activity);
        // Fragment切换，也要重新count
        FpsStatisticsManager.getInstance().statisticsStart();
    }

    private static final class ActivityLifecycleCallbacksWrapper implements Application.ActivityLifecycleCallbacks {
        private List<ApplicationSwitchMonitor> mApplicationSwitchMonitors;
        /**
         * Number of activities started but not yet stopped; a change from 0 to 1 means the app
         * came to the foreground, and a change to 0 means it went to the background.
         */
        private short switchCount;

        private ActivityLifecycleCallbacksWrapper() {
            mApplicationSwitchMonitors = new ArrayList<>();
            switchCount = 0;
        }

        public void addApplicationSwitchMonitor(ApplicationSwitchMonitor applicationSwitchMonitor) {
            if (applicationSwitchMonitor == null) {
                return;
            }
            mApplicationSwitchMonitors.add(applicationSwitchMonitor);
        }

        public void removeApplicationSwitchMonitor(ApplicationSwitchMonitor applicationSwitchMonitor) {
            if (applicationSwitchMonitor == null) {
                return;
            }
            mApplicationSwitchMonitors.remove(applicationSwitchMonitor);
        }

        @Override
        public void onActivityCreated(final Activity activity, Bundle bundle) {
            // Builds e.g. "create{data=uri(extras=a:1,)}"; the braces appear only when there is a
            // data URI, so with extras alone the result is "create(extras=a:1,)".
            StringBuilder sb = new StringBuilder("create");
            Intent intent = activity.getIntent();
            String dataString = "";
            try {
                // A null intent or null data throws, the throwable is swallowed, and dataString
                // stays empty.
                dataString = intent.getData().toString();
            } catch (Throwable th) {
            }
            if (!TextUtils.isEmpty(dataString)) {
                sb.append("{data=");
                sb.append(dataString);
            }
            StringBuilder extrasText = new StringBuilder();
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        extrasText.append(key);
                        extrasText.append(":");
                        extrasText.append(extras.get(key));
                        extrasText.append(",");
                    }
                }
            } catch (Throwable th2) {
            }
            if (!TextUtils.isEmpty(extrasText.toString())) {
                sb.append("(extras=");
                sb.append(extrasText.toString());
                sb.append(")");
            }
            if (!TextUtils.isEmpty(dataString)) {
                sb.append("}");
            }
            logAction(activity, sb.toString());

            //在Activity Create时收拢设备信息，只做一次
            if (!SysStatisticsManager.getInstance().isReported()) {
                ThreadManager.getInstance().postReport(new Task() {
                    @Override
                    public void schedule() {
                        SysStatisticsManager.getInstance().reportSysDataOnce(PerformanceManager.getContext());
                    }
                });
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            logAction(activity, "start");
            // Values below zero are clamped back to zero, so an unmatched stop cannot delay the
            // next foreground notice. Example: A starts (0→1, foreground), B starts (2), A stops
            // (1), B stops (0, background).
            if (switchCount <= 0) {
                switchCount = 0;
                for (ApplicationSwitchMonitor activityStartedMonitor : mApplicationSwitchMonitors) {
                    activityStartedMonitor.applicationEnterForeground();
                }
            }
            switchCount++;
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            logAction(activity, "resume");
            _currentAcitivity = activity.getClass().getSimpleName();
            // The FPS and traffic windows opened here are closed in onActivityPaused, so each
            // resume-to-pause span is measured per activity.
            FpsStatisticsManager.getInstance().statisticsStart();
            TrafficStatisticsManager.getInstance().statisticsStart(activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            logAction(activity, "pause");
            setFpsStatisticsEnd(activity);
            TrafficStatisticsManager.getInstance().statisticsEnd();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            logAction(activity, "stop");
            switchCount--;
            // Every monitor is told of the background switch only when the count reaches zero; the
            // clamp keeps extra stops from pushing it negative.
            if (switchCount <= 0) {
                switchCount = 0;
                for (ApplicationSwitchMonitor activityStoppedMonitor : mApplicationSwitchMonitors) {
                    activityStoppedMonitor.applicationEnterBackground();
                }
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            logAction(activity, "destroy");
        }

        public void logAction(Activity activity, String action) {
            // Null activities are skipped, so no entry without a name reaches the trail.
            if (activity != null) {
                ActivityUtil.logAction(activity.getClass().getSimpleName() + "_" + action);
            }
        }

        //Fps的统计的结束
        public void setFpsStatisticsEnd(Activity activity) {
            String name = activity.getClass().getName();
            String fragments = "";
            // The fragments part of the key stays empty unless the activity is a support
            // FragmentActivity with at least one visible fragment.
            if (activity instanceof FragmentActivity) {
                List<Fragment> fragmentList = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
                List<String> fragmentNames = new ArrayList<>();

                if (fragmentList != null) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment != null && fragment.isVisible()) {
                            fragmentNames.add(fragment.getClass().getName());
                        }
                    }
                }
                if (fragmentNames.size() > 0) {
                    // Sorting makes the key independent of the fragment manager's order;
                    // List.toString then gives e.g. "[com.a.First, com.a.Second]".
                    Collections.sort(fragmentNames);
                    fragments = fragmentNames.toString();
                }
            }
            FpsStatisticsManager.getInstance().statisticsEnd(name, fragments);
        }
    }
}
