/*
 * Starts the screen a guide points to. Its intentAction is read either as an explicit
 * package/class pair or as an intent action. If the start fails, the exception is logged instead
 * of thrown.
 */
package com.sankuai.meituan.keepalive.product;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.keepalive.sniffer.SnifferLogger;

public class SettingGuideLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void launch(Context context, SettingGuide guide) {
        if (PatchProxy.isSupport(new Object[]{context, guide}, null, changeQuickRedirect, true, "c5eca667ff764e064f62137a5959f9fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, guide}, null, changeQuickRedirect, true, "c5eca667ff764e064f62137a5959f9fb");
            return;
        }
        String activityName = guide.intentAction;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // For example, "com.example/com.example.Settings" becomes a component, and any third part
        // after another slash is ignored. "com.example/" splits to a single element because
        // trailing empty parts are dropped, so nothing launches.
        if (activityName.contains("/")) {
            String[] array = activityName.split("/");
            if (array == null || array.length < 2)
                return;
            String packageName = array[0];
            String className = array[1];
            intent.setComponent(new ComponentName(packageName, className));
        } else {
            intent.setAction(activityName);
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Caught so that an activity that cannot be found or started does not crash the
            // caller; the message is logged under these tags.
            SnifferLogger.logWithExtra("keepalive", "job_service_compat", "start_Activity_exception", e.getMessage());
        }
    }
}
