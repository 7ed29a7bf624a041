/*
 * Tracks activities through the application lifecycle callbacks, using a name taken from each
 * activity's toString up to the first '@', so "com.x.MainActivity@1a2b" gives
 * "com.x.MainActivity". On create it stores the full toString as the current activity in the
 * CurrentActivityUtil singleton, pushes the name onto that singleton's shared activityStack and
 * starts load timing. On resume and destroy it removes names from the same stack and passes them
 * to LoadTimeAnalyser. Any Throwable thrown by the tracking steps is caught and dropped inside
 * each handler.
 */
package com.meituan.android.common.performance.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.common.performance.LoadTimeAnalyser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CurrentActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Object[] objArr = {activity, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts this call, accessDispatch handles it and the tracking
        // below is skipped; later methods open with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eacc8d0dee2db9630625195b4b4dfd30", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eacc8d0dee2db9630625195b4b4dfd30");
            return;
        }
        try {
            // The full toString, '@' suffix included, is kept because onActivityResumed parses it
            // again later.
            CurrentActivityUtil.getInstance()._currentAcitivity = activity.toString();
            // With no '@', indexOf gives -1 and substring throws; the catch absorbs it, so
            // _currentAcitivity is already updated but no stack entry or timing is made.
            int index = CurrentActivityUtil.getInstance()._currentAcitivity.indexOf('@');
            String activityName = CurrentActivityUtil.getInstance()._currentAcitivity.substring(0, index);
            activityStackLogic(activityName, true);
            LoadTimeAnalyser.loadTimeStart(activityName, true);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6750caa74285bee49db331f93245888", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6750caa74285bee49db331f93245888");
            return;
        }
        try {
            // This reads the name stored by the latest onActivityCreated, not the resumed
            // activity; while it is still the initial empty string, substring(0, -1) throws and
            // the catch skips the rest.
            String _oldCurrentActivity = CurrentActivityUtil.getInstance()._currentAcitivity;
            int index = _oldCurrentActivity.indexOf('@');
            String _oldActivityName = _oldCurrentActivity.substring(0, index);
            int index2 = activity.toString().indexOf('@');
            String _currentActivityName = activity.toString().substring(0, index2);
            // Example: after A then B are created, the stored name is B; resuming B removes
            // nothing, while resuming A removes B from the stack.
            if (!_oldActivityName.equals(_currentActivityName)) {
                activityStackLogic(_oldActivityName, false);
            }
            // loadTimeGui gets the stored name in both branches, not the resumed activity's name.
            LoadTimeAnalyser.loadTimeGui(_oldActivityName, true);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9af9e3655b7aa9676fb3e113a0c7dca8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9af9e3655b7aa9676fb3e113a0c7dca8");
            return;
        }
        try {
            // Uses the destroyed activity's own name, so destroying an activity removes its
            // own name.
            String _oldCurrentActivity = activity.toString();
            int index = _oldCurrentActivity.indexOf('@');
            String _oldActivityName = _oldCurrentActivity.substring(0, index);
            // LinkedList.remove drops only the first equal entry, so a name pushed by two live
            // instances stays until both are destroyed.
            activityStackLogic(_oldActivityName, false);
            LoadTimeAnalyser.loadTimeReport(_oldActivityName, true);
        } catch (Throwable e) {
        }
    }

    /**
     * On create the name is appended at the tail; otherwise its first occurrence is removed. The
     * flag is boxed as Byte 1 or 0 only to build the PatchProxy argument array.
     */
    private void activityStackLogic(String currentActivityName, boolean created) {
        Object[] objArr = {currentActivityName, Byte.valueOf(created ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "463520f2a8aa2f6f3c2dc8cef0c4c2a6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "463520f2a8aa2f6f3c2dc8cef0c4c2a6");
        } else if (created) {
            CurrentActivityUtil.getInstance().activityStack.add(currentActivityName);
        } else {
            CurrentActivityUtil.getInstance().activityStack.remove(currentActivityName);
        }
    }
}
