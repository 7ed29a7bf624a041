/*
 * Finishes a share activity when the SDK manager asks for it. The activity is held through a weak
 * reference, so this callback does not keep it alive. When handleForceManage runs, the activity is
 * finished only if it is still reachable, is a ShareActivity and is not already finishing.
 */
package com.sankuai.android.share;

import android.app.Activity;

import com.meituan.android.sdkmanager.SDKInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ActivityFinishCallback extends SDKInfoManager.SDKManageCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<Activity> activityRef;

    public ActivityFinishCallback(Activity activity) {
        Object[] objArr = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityFinishCallback.changeQuickRedirect;
        // When a patch object is set in changeQuickRedirect and isSupport accepts it,
        // accessDispatch runs the patched body and this method returns early; both methods here
        // open with this guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "18bfcc7e4c49ec208c969bab75672d57", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "18bfcc7e4c49ec208c969bab75672d57");
            return;
        }
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleForceManage(String extraInfo) {
        Object[] objArr = new Object[]{extraInfo};
        ChangeQuickRedirect changeQuickRedirect = ActivityFinishCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e8738843bbf1bcc14faefa8baabdea58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e8738843bbf1bcc14faefa8baabdea58");
            return;
        }
        // A cleared reference gives null, and null fails the instanceof test below, so an activity
        // that was already collected is skipped.
        Activity activity = this.activityRef.get();
        if ((activity instanceof ShareActivity) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
