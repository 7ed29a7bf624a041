/*
 * Runs registered per-view callbacks once per display frame. add stores a callback keyed by a
 * WeakReference to its view, and start posts this object to the Choreographer. Each doFrame calls
 * the callback of every live view with that view, drops entries whose view was collected, and
 * re-posts itself. When a frame finds no entries, the loop stops and clears isStart, so callbacks
 * added later run only after start is called again.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.Choreographer;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ViewChoreographer implements Choreographer.FrameCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static ViewChoreographer instance;

    /**
     * True while a frame callback is posted or running; it keeps start from posting a second one.
     */
    private boolean isStart;

    /**
     * A concurrent map is used so entries can be removed while the map is being iterated, as
     * doFrame and remove both do.
     */
    private Map<WeakReference<View>, OnFrameCallBack<View>> mCallBackMap;

    public ViewChoreographer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60dcd9c05c8faae4cab0fca1fbbdd90f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60dcd9c05c8faae4cab0fca1fbbdd90f");
            return;
        }

        mCallBackMap = new ConcurrentHashMap<>();
        isStart = false;
    }

    public static ViewChoreographer getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7e51824ad8284e91a187e8dd39b932fe", 4611686018427387904L)) {
            return (ViewChoreographer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7e51824ad8284e91a187e8dd39b932fe");
        }

        if (instance == null) {
            synchronized (ViewChoreographer.class) {
                if (instance == null) {
                    instance = new ViewChoreographer();
                }
            }
        }
        return instance;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "714264f2f407944e29139b3b9bff2fc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "714264f2f407944e29139b3b9bff2fc5");
            return;
        }

        // Repeated calls are no-ops while the loop is running.
        if (isStart) {
            return;
        }

        isStart = true;
        postFrameCallback();
    }

    public void add(View view, OnFrameCallBack<View> callBack) {

        if (PatchProxy.isSupport(new Object[]{view, callBack}, this, changeQuickRedirect, false, "17ea3c4565d1c63faf38be3118e0a64c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, callBack}, this, changeQuickRedirect, false, "17ea3c4565d1c63faf38be3118e0a64c");
            return;
        }

        // WeakReference does not override equals, so two references to one view would be different
        // keys; this identity scan keeps a view registered only once and ignores the new callback.
        for (WeakReference<View> tempView : mCallBackMap.keySet()) {
            if (tempView.get() == view) {
                return;
            }
        }
        WeakReference<View> key = new WeakReference<>(view);
        mCallBackMap.put(key, callBack);
    }

    public void remove(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f99797df83c5e2a96dd33c35bbc1476c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f99797df83c5e2a96dd33c35bbc1476c");
            return;
        }

        // Every entry whose referent is this view is removed.
        for (WeakReference<View> tempView : mCallBackMap.keySet()) {
            if (tempView.get() == view) {
                mCallBackMap.remove(tempView);
            }
        }

    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (PatchProxy.isSupport(new Object[]{frameTimeNanos}, this, changeQuickRedirect, false, "4070f0d13a676d25059b7e672bd539a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{frameTimeNanos}, this, changeQuickRedirect, false, "4070f0d13a676d25059b7e672bd539a2");
            return;
        }

        // If start is called with nothing added, the loop stops after one frame; add callbacks
        // first, or call start again.
        if (mCallBackMap.isEmpty()) {
            isStart = false;
            return;
        }

        for (Map.Entry<WeakReference<View>, OnFrameCallBack<View>> entry : mCallBackMap.entrySet()) {
            // Entries whose view has been collected are removed.
            if (entry.getKey().get() != null) {
                entry.getValue().doFrame(entry.getKey().get());
            } else {
                mCallBackMap.remove(entry.getKey());
            }
        }

        // Re-posting keeps the loop alive for the next frame.
        postFrameCallback();
    }

    private void postFrameCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f4826511448a90fca42c0c9dc750e1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f4826511448a90fca42c0c9dc750e1e");
            return;
        }

        // Choreographer.getInstance returns the calling thread's instance, so this must run on a
        // thread with a Looper, normally the main thread.
        Choreographer.getInstance().postFrameCallback(this);
    }
}
