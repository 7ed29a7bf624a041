/*
 * Tracks whether the app is in the background and starts or stops BLEInfoProvider as the app moves
 * between foreground and background. getInstance hands out one lazily built instance, and
 * registerCallback attaches a foreground listener and a background listener to AppBus. Each
 * listener first updates the static flag that isBackground reports. Only if a context exists and
 * this is the main process does it post work to FakeMainThread that starts or stops
 * BLEInfoProvider. Starting also requires the home page to have finished loading.
 */
package com.meituan.android.common.locate.lifecycle;

import com.meituan.android.common.locate.provider.BLEInfoProvider;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.task.LocateAuroraTask;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocateLifecycleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static flag written by the two listeners and read by isBackground; it stays false until the
     * first background event, or forever if registerCallback is never called.
     */
    private static boolean sBackground;

    /**
     * Holder delays building the instance until getInstance first touches INSTANCE, and class
     * initialization runs the constructor only once.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final LocateLifecycleManager INSTANCE = new LocateLifecycleManager();

        public Holder() {
        }
    }

    /**
     * Guards registerCallback so later calls return without registering another pair of listeners.
     */
    private boolean initialized;

    private LocateLifecycleManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patched version of this method, the call is dispatched to it
        // and the body below is skipped; every method here follows this pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20bd20f5aa3f501fd71a326b332e8fb6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20bd20f5aa3f501fd71a326b332e8fb6");
            return;
        }
        initialized = false;
    }

    public static LocateLifecycleManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Yields the patched result when one is supported, otherwise the single Holder instance.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "12086dd5ee2fed0f90617ef51418a918", 4611686018427387904L) ? (LocateLifecycleManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "12086dd5ee2fed0f90617ef51418a918") : Holder.INSTANCE;
    }

    public void registerCallback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3787ef145532a0ed71d8ff075caacea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3787ef145532a0ed71d8ff075caacea");
        } else if (initialized) {
        } else {
            // The flag is set before registering, so calling registerCallback twice leaves exactly
            // one foreground and one background listener on AppBus.
            initialized = true;
            AppBus.getInstance().register(new AppBus.OnForegroundListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onForeground() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ac5c96c55be1f11a303027915beaa56e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ac5c96c55be1f11a303027915beaa56e");
                        return;
                    }
                    // The flag changes before the context and process checks, so isBackground
                    // stays accurate even in secondary processes or when no context is available.
                    sBackground = false;
                    if (ContextProvider.getContext() == null) {
                        return;
                    }
                    // Only the main process drives BLEInfoProvider; other processes only track the
                    // flag.
                    if (!ProcessInfoProvider.getInstance(ContextProvider.getContext()).isInMainProcess()) {
                        return;
                    }
                    // If the home page has not finished loading, this foreground event starts
                    // nothing, and this listener does not retry later.
                    if (!LocateAuroraTask.isHomePageLoadComplete()) {
                        return;
                    }
                    // The start is queued on FakeMainThread instead of running on the thread that
                    // delivered the AppBus callback.
                    FakeMainThread.getInstance().post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr3 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "0759c0194e099f410074d5bc678ccd4e", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "0759c0194e099f410074d5bc678ccd4e");
                            } else if (ContextProvider.getContext() == null) {
                            } else {
                                // The context is checked again here because the earlier check ran
                                // when the task was posted, not when it runs.
                                LogUtils.d("Beacon applicationEnterForeground");
                                BLEInfoProvider.getInstance(ContextProvider.getContext()).start();
                            }
                        }
                    });
                }
            });
            AppBus.getInstance().register(new AppBus.OnBackgroundListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onBackground() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "52e14fe34fa180d95ee0e7352ffef8b4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "52e14fe34fa180d95ee0e7352ffef8b4");
                        return;
                    }
                    // Set before any early return, mirroring the foreground listener.
                    sBackground = true;
                    if (ContextProvider.getContext() == null) {
                        return;
                    }
                    // Same main-process restriction as for starting, so secondary processes never
                    // stop the provider.
                    if (!ProcessInfoProvider.getInstance(ContextProvider.getContext()).isInMainProcess()) {
                        return;
                    }
                    // Stopping has no home-page check, so a stop is posted even when the matching
                    // start was skipped.
                    FakeMainThread.getInstance().post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr3 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "6557f50f60ed4a1406e28643a43340b2", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "6557f50f60ed4a1406e28643a43340b2");
                            } else if (ContextProvider.getContext() == null) {
                            } else {
                                LogUtils.d("Beacon applicationEnterBackground");
                                BLEInfoProvider.getInstance(ContextProvider.getContext()).stop();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Reports the last lifecycle event seen by the listeners: true after a background event, false
     * after a foreground event or before any event.
     */
    public boolean isBackground() {
        return sBackground;
    }
}
