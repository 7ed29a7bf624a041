/*
 * Routes page show and hide events to one listener per event name. Callers take the shared
 * instance from getInstance, register a listener under a name, then call notifyShow or notifyHide
 * with that name, a view controller and a JSON context, which are handed to the listener
 * unchanged. Listeners are held only through weak references, so the dispatcher does not keep them
 * alive; once one is collected, events for its name are dropped without error.
 */
package com.dianping.picassocommonmodules;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class PageEventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile PageEventDispatcher instance;

    /**
     * One listener per name: registering again under the same name replaces the entry, and an
     * entry whose listener was collected stays in the map until replaced.
     */
    private HashMap<String, WeakReference<PageVisibilityListener>> listeners;

    public PageEventDispatcher() {
        // When a patch redirect is installed, construction is handed to it and the map below is
        // not created here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c2bc16c3a40baacf977f1e51623649c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c2bc16c3a40baacf977f1e51623649c");
            return;
        }
        listeners = new HashMap<>();
    }

    public static PageEventDispatcher getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5e7710e322d6bd636073dd2686d76726", 4611686018427387904L)) {
            return (PageEventDispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5e7710e322d6bd636073dd2686d76726");
        }
        // Checked without the lock for the common case, then again inside it, so two threads
        // racing on the first call still create a single instance.
        if (instance == null) {
            synchronized(PageEventDispatcher.class) {
                if (instance == null)
                    instance = new PageEventDispatcher();
            }
        }
        return instance;
    }

    /**
     * Makes the listener the one that the event name's show and hide events reach, in place of
     * any earlier one.
     */
    public void registerListener(@NonNull String eventName, PageVisibilityListener listener) {
        listeners.put(eventName, new WeakReference<>(listener));
    }

    public void notifyShow(@NonNull String eventName, PicassoVCHost viewController, JSONObject context) {
        if (PatchProxy.isSupport(new Object[] {eventName, viewController, context}, this, changeQuickRedirect, false, "81f2f642ca2091361930cfe8e7af4e99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {eventName, viewController, context}, this, changeQuickRedirect, false, "81f2f642ca2091361930cfe8e7af4e99");
            return;
        }
        // A null or empty name matches nothing and returns before the map lookup.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        WeakReference<PageVisibilityListener> pageVisibilityListenerWeakReference = listeners.get(eventName);
        if (pageVisibilityListenerWeakReference == null) {
            return;
        }

        // get() yields null once the listener has been garbage collected; the event is then
        // skipped instead of failing.
        PageVisibilityListener pageVisibilityListener = pageVisibilityListenerWeakReference.get();
        if (pageVisibilityListener != null) {
            pageVisibilityListener.onShow(viewController, context);
        }
    }

    public void notifyHide(@NonNull String eventName, PicassoVCHost viewController, JSONObject context) {
        if (PatchProxy.isSupport(new Object[] {eventName, viewController, context}, this, changeQuickRedirect, false, "5db47979402d38d9e9aa3dce929b5884", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {eventName, viewController, context}, this, changeQuickRedirect, false, "5db47979402d38d9e9aa3dce929b5884");
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        WeakReference<PageVisibilityListener> pageVisibilityListenerWeakReference = listeners.get(eventName);
        if (pageVisibilityListenerWeakReference == null) {
            return;
        }

        // Same steps as notifyShow, ending in onHide instead of onShow.
        PageVisibilityListener pageVisibilityListener = pageVisibilityListenerWeakReference.get();
        if (pageVisibilityListener != null) {
            pageVisibilityListener.onHide(viewController, context);
        }
    }

    public interface PageVisibilityListener {
        void onShow(PicassoVCHost viewController, JSONObject context);
        void onHide(PicassoVCHost viewController, JSONObject context);
    }
}
