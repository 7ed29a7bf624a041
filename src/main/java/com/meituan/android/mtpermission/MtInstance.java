/*
 * Holds one permission request and its dialog texts, launches MtPermissionActivity to carry it
 * out, and passes the outcome to a PermissionListener. The constructor registers the object on the
 * MtBusProvider bus and loads default texts from resources. checkPermissions copies the fields
 * into intent extras when it starts the activity, and onPermissionResult takes the
 * MtPermissionEvent from the bus, calls the listener and unregisters. The listener must be set
 * before that event arrives.
 */
package com.meituan.android.mtpermission;

import android.content.Context;
import android.content.Intent;

import com.meituan.android.mtpermission.busevent.MtBusProvider;
import com.meituan.android.mtpermission.busevent.MtPermissionEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

public class MtInstance {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PermissionListener listener;
    public String[] permissions;
    public Context context;

    public String denyMessage;
    public boolean hasSettingBtn;
    public String cancelButtonText;
    public String settingButtonText;

    public MtInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2ee88c73307d28a99f386d4ea5123ff3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2ee88c73307d28a99f386d4ea5123ff3");
            return;
        }
        // The settings button is shown by default. Registering on the bus here, before any launch,
        // lets the result event reach this object after checkPermissions starts the activity.
        hasSettingBtn = true;
        this.context = context;
        MtBusProvider.getInstance().register(this);
        denyMessage = context.getString(R.string.trip_hplus_mtpermission_deny_content);
        cancelButtonText = context.getString(R.string.trip_hplus_mtpermission_close);
        settingButtonText = context.getString(R.string.trip_hplus_mtpermission_setting);
    }

    public void checkPermissions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c058414f9254154628793622879aab1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c058414f9254154628793622879aab1");
            return;
        }
        Intent intent = new Intent(context, MtPermissionActivity.class);
        intent.putExtra("permissions", permissions);
        intent.putExtra("deny_message", denyMessage);
        intent.putExtra("cancel_text", cancelButtonText);
        intent.putExtra("setting_text", settingButtonText);
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("setting_button", hasSettingBtn);
        // NEW_TASK is needed because the stored context may not be an Activity, and Android
        // refuses startActivity from a non-Activity context without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Subscribe
    public void onPermissionResult(MtPermissionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "a1ce00a8f8aa02882200254a8964a9d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "a1ce00a8f8aa02882200254a8964a9d4");
            return;
        }
        // Any MtPermissionEvent posted on the bus reaches every instance still registered, and a
        // null listener here would throw.
        if (event.hasPermission()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(event.getDeniedPermissions());
        }
        // Unregistering after handling the event stops later events from reaching this instance.
        MtBusProvider.getInstance().unregister(this);
    }

}
