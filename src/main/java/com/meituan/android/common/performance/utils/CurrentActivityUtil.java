/*
 * Holds process-wide activity tracking state in a lazily created singleton: the stored toString of
 * the latest created activity, a LinkedList of activity names, and one lifecycle callbacks object
 * that updates both. init must receive the Application before startWatchingActivities, otherwise
 * registration is skipped without any error. Both watching methods reset the stored activity
 * string, but the name list is left as it is.
 */
package com.meituan.android.common.performance.utils;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class CurrentActivityUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on the first getInstance; after release clears it, the next getInstance builds fresh
     * state with an empty list.
     */
    private static volatile CurrentActivityUtil mInstance;
    public Application application;
    public String _currentAcitivity;
    public LinkedList<String> activityStack;
    private CurrentActivityLifecycleCallbacks callbacks;

    /**
     * Synchronized on the class, so concurrent first calls end up sharing a single instance.
     */
    public static synchronized CurrentActivityUtil getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fe01169cc085d17566f9fa2f971eb835", 6917529027641081856L)) {
            return (CurrentActivityUtil) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fe01169cc085d17566f9fa2f971eb835");
        }
        if (mInstance == null) {
            mInstance = new CurrentActivityUtil();
        }
        return mInstance;
    }

    public static void release() {
        mInstance = null;
    }

    public CurrentActivityUtil() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b537e0facba76b551694b7df7eb568c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b537e0facba76b551694b7df7eb568c");
            return;
        }
        // Stays empty until onActivityCreated writes an activity's toString here.
        this._currentAcitivity = "";
        this.activityStack = new LinkedList<>();
        // One callbacks object per instance, so register and unregister always pass the same
        // listener.
        this.callbacks = new CurrentActivityLifecycleCallbacks();
    }

    public void init(Application application) {
        this.application = application;
    }

    public void startWatchingActivities() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd0da0556aa1815e7a8641ead95f5ab1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd0da0556aa1815e7a8641ead95f5ab1");
            return;
        }
        // Unregistering first keeps repeated calls from registering the same listener twice; it
        // also clears _currentAcitivity.
        stopWatchingActivities();
        Application application2 = this.application;
        if (application2 != null) {
            application2.registerActivityLifecycleCallbacks(this.callbacks);
        }
    }

    private void stopWatchingActivities() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da53912c20949d05c01d02d6cc57f7f6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da53912c20949d05c01d02d6cc57f7f6");
            return;
        }
        this._currentAcitivity = "";
        Application application2 = this.application;
        if (application2 != null) {
            application2.unregisterActivityLifecycleCallbacks(this.callbacks);
        }
    }
}
