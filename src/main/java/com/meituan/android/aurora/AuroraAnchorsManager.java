/*
 * Gives one shared instance that registers named anchor points for a launch mode and starts an
 * AuroraTask from the main thread. addAnchor and addAnchors pass names to AuroraAnchorsRuntime and
 * return this so calls can be chained. start runs the task and then hands the launch mode to the
 * runtime. Each method first asks PatchProxy whether it applies, and if so returns the
 * accessDispatch result instead of running the body.
 */
package com.meituan.android.aurora;

import android.support.annotation.MainThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AuroraAnchorsManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a thread that reads it outside the lock sees a fully constructed instance.
     */
    private static volatile AuroraAnchorsManager sInstance;

    public synchronized static AuroraAnchorsManager getInstance() {
        // When PatchProxy reports support, the dispatched result is returned and the lazy creation
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "06a5ec54db52c46f8da75f3aaffeb55d", 4611686018427387904L)) {
            return (AuroraAnchorsManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "06a5ec54db52c46f8da75f3aaffeb55d");
        }
        // The instance is created only on the first call, and later calls return that same object.
        if (sInstance == null) {
            synchronized (AuroraAnchorsManager.class) {
                if (sInstance == null) {
                    sInstance = new AuroraAnchorsManager();
                }
            }
        }
        return sInstance;
    }

    public AuroraAnchorsManager addAnchor(int LaunchMode, final String pointName) {
        if (PatchProxy.isSupport(new Object[]{new Integer(LaunchMode), pointName}, this, changeQuickRedirect, false, "4b85fe5fb86bded5a7a0f4f6586a53b3", 4611686018427387904L)) {
            return (AuroraAnchorsManager) PatchProxy.accessDispatch(new Object[]{new Integer(LaunchMode), pointName}, this, changeQuickRedirect, false, "4b85fe5fb86bded5a7a0f4f6586a53b3");
        }
        // Registration goes to the shared runtime, so anchors added through any reference are seen
        // together.
        AuroraAnchorsRuntime.addAnchorTask(LaunchMode, pointName);
        return this;
    }

    public AuroraAnchorsManager addAnchors(int LaunchMode, final List<String> pointNames) {
        if (PatchProxy.isSupport(new Object[]{new Integer(LaunchMode), pointNames}, this, changeQuickRedirect, false, "1489e605d5839b7c77a12d021271d349", 4611686018427387904L)) {
            return (AuroraAnchorsManager) PatchProxy.accessDispatch(new Object[]{new Integer(LaunchMode), pointNames}, this, changeQuickRedirect, false, "1489e605d5839b7c77a12d021271d349");
        }
        AuroraAnchorsRuntime.addAnchorTasks(LaunchMode, pointNames);
        return this;
    }

    @MainThread
    public synchronized void start(int LaunchMode, final AuroraTask task) {
        if (PatchProxy.isSupport(new Object[]{new Integer(LaunchMode), task}, this, changeQuickRedirect, false, "1ac3d288cce35953f99ca0ffd729a93b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(LaunchMode), task}, this, changeQuickRedirect, false, "1ac3d288cce35953f99ca0ffd729a93b");
            return;
        }
        // The main-thread check runs before the null check, so a call off the main thread fails
        // even for a null task.
        AuroraUtils.assertMainThread();
        if (task == null) {
            throw new RuntimeException("can no run a task that was null !");
        }
        // The task is started before the runtime is asked to run anything for this launch mode.
        task.start();
        // -2 means no anchors are waited on after the task starts
        if (-2 != LaunchMode) {
            AuroraAnchorsRuntime.tryRunBlockRunnable(LaunchMode);
        }
    }
}
