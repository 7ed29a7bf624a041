/*
 * Tracks which Activity is resumed and which of its windows are shown, so that touch recording and
 * view traversal run against the current set of windows. The lifecycle callbacks registered by
 * init keep the resumed Activity behind a weak reference. When tracking applies, they wrap the
 * Activity window's callback in RecordWindowCallback and post a frame callback. Each frame,
 * notifyWindowChange reloads the shown root views through WindowUtils.getRootViews, replaces
 * currentRootViews and traverses every root with ViewTraversal. The frame callback reposts itself
 * until the Activity's decor root appears in that list; dialog and popup hooks trigger the same
 * refresh, and pausing empties the stored state.
 */
package com.meituan.android.hplus.overwatch.track.window;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meituan.android.hplus.overwatch.track.Track;
import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.android.hplus.overwatch.track.view.ViewTraversal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reached through getInstance, which keeps one instance in the volatile field inspector; the
 * constructor is public, so nothing here stops other instances from being built.
 */
public final class WindowInspector {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the unsynchronized null check in getInstance sees a fully published instance.
     */
    private static volatile WindowInspector inspector;
    /**
     * Snapshot of shown root windows from the last notifyWindowChange, replaced as a whole rather
     * than merged; getWindowInfo, isActivityWindow and rootViewCorrect all search it by identity.
     */
    private List<WindowInfo> currentRootViews;
    /**
     * Weak so the tracked Activity can still be garbage collected; it stays null until the first
     * resume, and pausing clears the reference instead of nulling it, so get() then returns null.
     */
    private WeakReference<Activity> currentActivityWeakReference;
    /**
     * Main-thread Choreographer, always non-null once the constructor returns, because the
     * constructor blocks until it is set.
     */
    private Choreographer choreographer;

    /**
     * Refreshes the roots each frame until the Activity's own root is among them; on the first
     * frame after resume the decor view may not be shown yet, getRootViews skips it,
     * rootViewCorrect returns false and the callback is posted again.
     */
    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doFrame(long frameTimeNanos) {
            // When PatchProxy.isSupport reports true, the call goes to PatchProxy.accessDispatch
            // and the rest of the body is skipped; every method below opens with the same check.
            if (PatchProxy.isSupport(new Object[]{frameTimeNanos}, this, changeQuickRedirect, false, "4169a3ccc79b4cdf3665b216419f972f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{frameTimeNanos}, this, changeQuickRedirect, false, "4169a3ccc79b4cdf3665b216419f972f");
                return;
            }
            // 回调当前的rootView
            notifyWindowChange();
            // 判断当前Activity的rootView是否已被获取，如果没有就在下一帧继续获取
            if (!rootViewCorrect()) {
                choreographer.postFrameCallback(frameCallback);
            }
        }
    };

    /**
     * Only resume and pause do any work: resume decides whether the Activity is tracked, and pause
     * drops the stored state.
     */
    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "c4322cceda4dcf4189afdd638e54144a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "c4322cceda4dcf4189afdd638e54144a");
                return;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "72d4f7d9ce6cdf260cabc5a924a16fe2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "72d4f7d9ce6cdf260cabc5a924a16fe2");
                return;
            }
            // Stored before the tracking check, so getCurrentActivity reports any resumed
            // Activity, tracked or not.
            currentActivityWeakReference = new WeakReference<>(activity);
            // Recording needs both the global switch and the Activity's class name in Track's
            // list; needRecord then gates the dialog and popup hooks.
            if (Track.getInstance().getTrackSwitch()
                    && Track.getInstance().getActivities().contains(activity.getClass().getName())) {
                Track.getInstance().setNeedRecord(true);
                Window window = activity.getWindow();
                // The window is wrapped before the frame callback is posted, so touch events in
                // this window reach RecordWindowCallback from the first frame on.
                addWindow(window);
                ensureRootViews();
            } else {
                // Resuming an untracked Activity switches recording off, so dialogs and popups it
                // shows are ignored.
                Track.getInstance().setNeedRecord(false);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "6abc65c78da5042dd26faae085cf58e9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "6abc65c78da5042dd26faae085cf58e9");
                return;
            }
            if (currentActivityWeakReference != null) {
                // Cleared rather than nulled, so a later notifyWindowChange or rootViewCorrect
                // finds a non-null reference with no Activity and empties the root list.
                currentActivityWeakReference.clear();
            }
            currentRootViews.clear();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Monitor used to hand the Choreographer from the main thread to a constructing thread that is
     * not the main thread.
     */
    private Object constructorLock = new Object();

    /**
     * WeakHashMap keys are held weakly, so a Window that is no longer referenced elsewhere drops
     * out of this map from each window to its RecordWindowCallback.
     */
    private Map<Window, Window.Callback> callbackMap;

    /**
     * The instance is built before taking the lock, so a constructor that waits on the main thread
     * does not hold the class lock; if two threads race, only the first assigned instance is kept
     * and returned.
     */
    public static WindowInspector getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "d722c6cdc7c7ddce6e7a4746975d6e3d", 4611686018427387904L)) {
            return (WindowInspector) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "d722c6cdc7c7ddce6e7a4746975d6e3d");
        } else if (inspector == null) {
            WindowInspector created = new WindowInspector();
            synchronized (WindowInspector.class) {
                if (inspector == null) {
                    inspector = created;
                }
            }
        }
        return inspector;
    }

    public WindowInspector() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a7e870e365877eab1cce8354905352cc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a7e870e365877eab1cce8354905352cc");
            return;
        }
        currentActivityWeakReference = null;
        currentRootViews = new LinkedList<>();
        callbackMap = new WeakHashMap<>();

        // WindowInspector的初始化可能发生在主线程或者其他线程
        // 只有在主线程中才能使用Choreographer.getInstance
        // 如果不在主线程中，需要等待主线程完成任务再往下执行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            choreographer = Choreographer.getInstance();
        } else {
            // The lock is taken before posting, so the main-thread runnable cannot enter its
            // synchronized block and call notify until this thread releases the lock in wait,
            // which means the notify cannot be missed.
            synchronized (constructorLock) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d622c3dfa570a562a2a53fb0e192be3a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d622c3dfa570a562a2a53fb0e192be3a");
                            return;
                        }
                        synchronized (constructorLock) {
                            choreographer = Choreographer.getInstance();
                            constructorLock.notify();
                        }
                    }
                });
                // Waits until choreographer is set, and keeps the interrupt status for later.
                boolean interrupted = false;
                // Looping on the field rather than waiting once covers spurious wakeups and
                // interrupts that arrive before the runnable has run.
                while (choreographer == null) {
                    try {
                        constructorLock.wait();
                    } catch (InterruptedException ex) {
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Does nothing if the switch is off at call time; unregistering first means repeated init
     * calls leave exactly one registration of callbacks.
     */
    public void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "9f02c855eb473e1c78078610ddcce6f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "9f02c855eb473e1c78078610ddcce6f6");
            return;
        }
        if (!Track.getInstance().getTrackSwitch()) {
            return;
        }
        application.unregisterActivityLifecycleCallbacks(callbacks);
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Wraps the dialog window's callback and refreshes the roots at once; the dialog must already
     * have a window.
     */
    public void attachDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "be65c79d946447d71ccb4dbde224b92a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "be65c79d946447d71ccb4dbde224b92a");
            return;
        }
        if (!Track.getInstance().getTrackSwitch()) {
            return;
        }
        if (!Track.getInstance().isNeedRecord()) {
            return;
        }
        addWindow(dialog.getWindow());
        notifyWindowChange();
    }

    /**
     * Only the map entry is dropped, and the window keeps its RecordWindowCallback; the refresh
     * then rebuilds the roots without the dismissed window.
     */
    public void detachDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "b5cdfdf4955df092183585f7169c9ec6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "b5cdfdf4955df092183585f7169c9ec6");
            return;
        }
        if (!Track.getInstance().getTrackSwitch()) {
            return;
        }
        if (!Track.getInstance().isNeedRecord()) {
            return;
        }
        removeWindow(dialog.getWindow());
        notifyWindowChange();
    }

    /**
     * A PopupWindow is not wrapped through addWindow; instead its touch interceptor records each
     * event and returns false, so the popup still handles the touch as usual; setTouchInterceptor
     * replaces any interceptor set earlier.
     */
    public void attachPopupWindow(PopupWindow window) {
        if (PatchProxy.isSupport(new Object[]{window}, this, changeQuickRedirect, false, "6cb4c5bc876c4af8d5342983ddf2e089", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{window}, this, changeQuickRedirect, false, "6cb4c5bc876c4af8d5342983ddf2e089");
            return;
        }
        if (!Track.getInstance().getTrackSwitch()) {
            return;
        }
        if (!Track.getInstance().isNeedRecord()) {
            return;
        }
        notifyWindowChange();

        window.setTouchInterceptor(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "5e4043ee4e8b62b6bd2b51ceb9bb73f6", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "5e4043ee4e8b62b6bd2b51ceb9bb73f6");
                }
                Recorder.recordAction(motionEvent);
                return false;
            }
        });
    }

    private void ensureRootViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "433f4d1fd5ce3d78632a585ead3abf4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "433f4d1fd5ce3d78632a585ead3abf4a");
            return;
        }
        // Runs on the next frame, giving the resumed Activity's window time to be added and shown.
        choreographer.postFrameCallback(frameCallback);
    }

    /**
     * If the window already carries a RecordWindowCallback it is only re-mapped, so resuming the
     * same Activity twice does not nest a second wrapper around the first.
     */
    private void addWindow(Window window) {
        if (PatchProxy.isSupport(new Object[]{window}, this, changeQuickRedirect, false, "f377f2dcd36911dd8dff53ad918f4057", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{window}, this, changeQuickRedirect, false, "f377f2dcd36911dd8dff53ad918f4057");
            return;
        }
        Window.Callback callback = window.getCallback();
        if (callback instanceof RecordWindowCallback) {
            callbackMap.put(window, callback);
            return;
        }
        RecordWindowCallback windowCallback = new RecordWindowCallback(callback);
        window.setCallback(windowCallback);
        callbackMap.put(window, windowCallback);
    }

    private void removeWindow(Window window) {
        if (PatchProxy.isSupport(new Object[]{window}, this, changeQuickRedirect, false, "83f5fc0c6576a417e183c729c6063c0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{window}, this, changeQuickRedirect, false, "83f5fc0c6576a417e183c729c6063c0f");
            return;
        }
        // 目前没有处理callback
        callbackMap.remove(window);
    }


    /**
     * Public entry point used by the frame callback and the dialog and popup hooks; it returns
     * early before the first resume and empties the snapshot once the Activity is gone.
     */
    public void notifyWindowChange() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2e5290989097f12749b510243671448a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2e5290989097f12749b510243671448a");
            return;
        }
        if (currentActivityWeakReference == null) {
            return;
        }
        Activity activity = currentActivityWeakReference.get();
        if (activity == null) {
            currentRootViews.clear();
            return;
        }
        // An empty list comes back when reflection fails, which also leaves the snapshot empty.
        List<WindowInfo> rootViews = WindowUtils.getRootViews(activity);
        currentRootViews.clear();
        currentRootViews.addAll(rootViews);
        // Roots are traversed in the window manager's order, after the snapshot is replaced, so a
        // traversal that reads the snapshot sees the new list.
        for (int i = 0; i < rootViews.size(); i++) {
            WindowInfo windowInfo = rootViews.get(i);
            ViewTraversal.getInstance().traversal(windowInfo.rootView);
        }
    }

    /**
     * True only when the resumed Activity's window root is the same object as one stored root; any
     * other case, including no Activity, returns false and keeps the frame callback reposting.
     */
    private boolean rootViewCorrect() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4a12e648e78d751df02899c06abadecf", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4a12e648e78d751df02899c06abadecf");
        }
        if (currentActivityWeakReference == null) {
            return false;
        }
        Activity activity = currentActivityWeakReference.get();
        if (activity == null) {
            currentRootViews.clear();
            return false;
        }
        View rootView = activity.getWindow().getDecorView().getRootView();
        for (int i = 0; i < currentRootViews.size(); i++) {
            if (currentRootViews.get(i).rootView == rootView) {
                return true;
            }
        }
        return false;
    }


    public Activity getCurrentActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8678b2b419bb4921b54ddae3c9baf589", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8678b2b419bb4921b54ddae3c9baf589");
        }
        if (currentActivityWeakReference == null) {
            return null;
        }
        return currentActivityWeakReference.get();
    }

    /**
     * Returns an empty string rather than null when no Activity is held.
     */
    public String getCurrentActivityName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a4181162e1dca41c1b4f10dce471044f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a4181162e1dca41c1b4f10dce471044f");
        }
        if (currentActivityWeakReference == null || currentActivityWeakReference.get() == null) {
            return "";
        }
        return currentActivityWeakReference.get().getClass().getName();
    }

    /**
     * Returns a copy, so callers can iterate while the snapshot is cleared and refilled.
     */
    public List<WindowInfo> getCurrentRootViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3cde772360144fab75fe8bd347d3480", 4611686018427387904L)) {
            return (List<WindowInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3cde772360144fab75fe8bd347d3480");
        }
        return new LinkedList<>(currentRootViews);
    }

    /**
     * Matches by reference; null when the view is not in the current snapshot.
     */
    public WindowInfo getWindowInfo(View decorView) {
        if (PatchProxy.isSupport(new Object[]{decorView}, this, changeQuickRedirect, false, "68153c060c42b60c9344488fc66194a2", 4611686018427387904L)) {
            return (WindowInfo) PatchProxy.accessDispatch(new Object[]{decorView}, this, changeQuickRedirect, false, "68153c060c42b60c9344488fc66194a2");
        }
        WindowInfo windowInfo = null;
        for (WindowInfo i : currentRootViews) {
            if (i.rootView == decorView) {
                windowInfo = i;
                break;
            }
        }
        return windowInfo;
    }

    /**
     * Defaults to true, so a view missing from the snapshot counts as an Activity window; only a
     * stored root whose type differs from FIRST_APPLICATION_WINDOW (the base application window
     * type used by Activities) gives false, for example a dialog window of type TYPE_APPLICATION.
     */
    public boolean isActivityWindow(View decorView) {
        if (PatchProxy.isSupport(new Object[]{decorView}, this, changeQuickRedirect, false, "f4fd35b313d3621641604833332e09dd", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{decorView}, this, changeQuickRedirect, false, "f4fd35b313d3621641604833332e09dd");
        }
        boolean activityWindow = true;
        for (WindowInfo i : currentRootViews) {
            if (i.rootView == decorView && i.layoutParams.type != WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW) {
                activityWindow = false;
                break;
            }
        }
        return activityWindow;
    }
}
