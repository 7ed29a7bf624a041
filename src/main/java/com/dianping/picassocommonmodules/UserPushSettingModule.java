/*
 * Exposes two bridge methods to scripts: getSetting reports whether the app may post
 * notifications, and openSetting opens the system app-details screen for this app so the user can
 * change that. Both use the context of the view controller passed in.
 */
package com.dianping.picassocommonmodules;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.v4.app.NotificationManagerCompat;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

@PCSBModule(name = "userPushSetting", stringify = true)
@Keep
public class UserPushSettingModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @PCSBMethod(name = "getSetting")
    @Keep
    public void getSetting(PicassoHost viewController, JSONObject jsonObject, BridgeCallback callback) {
        if (PatchProxy.isSupport(new Object[]{viewController, jsonObject, callback}, this, changeQuickRedirect, false, "09b58d9b9d0c44e5f7a1cec10f9ab3f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewController, jsonObject, callback}, this, changeQuickRedirect, false, "09b58d9b9d0c44e5f7a1cec10f9ab3f6");
            return;
        }
        NotificationManagerCompat notification = NotificationManagerCompat.from(viewController.getContext().getApplicationContext());
        // Sent as 1 or 0 rather than a boolean; with notifications turned off the callback gets
        // {"setting":0}.
        int isEnabled = notification.areNotificationsEnabled() ? 1 : 0;
        JSONObject object = new JSONObject();
        // JSONObject.put declares a checked exception; if it were thrown, success would still be
        // sent with an empty object.
        try {
            object.put("setting", isEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.success(object);
    }

    @PCSBMethod(name = "openSetting")
    @Keep
    public void openSetting(PicassoHost viewController) {
        if (PatchProxy.isSupport(new Object[]{viewController}, this, changeQuickRedirect, false, "7a7c5a304c772c874a0cee2d001774e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewController}, this, changeQuickRedirect, false, "7a7c5a304c772c874a0cee2d001774e5");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package-scheme URI carries this app's own package name, which tells the details
        // screen which app to show.
        intent.setData(Uri.fromParts("package", viewController.getContext().getApplicationInfo().packageName, null));
        // No result is reported back, as this method takes no callback.
        viewController.getContext().startActivity(intent);
    }

}
