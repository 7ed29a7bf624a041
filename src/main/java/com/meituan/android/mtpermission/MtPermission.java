/*
 * Fluent builder for a runtime permission request: each setter writes one field of a private
 * MtInstance and returns this for chaining, and check() validates the request and starts it.
 * Constructing the MtInstance already registers it on the event bus and fills in default texts
 * from resources, so the setters only override those defaults. Text setters come in String and
 * string-resource pairs, and the resource forms resolve the string at once through the stored
 * context. check() should be the last call, since the fields are copied into the intent when the
 * activity launches.
 */
package com.meituan.android.mtpermission;

import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;

import com.meituan.android.mtpermission.util.ObjectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtPermission {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each builder holds its own request. Setters on a builder change only that builder's
     * request.
     */
    private MtInstance instance;

    public MtPermission(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "679c2f6dda03b881bbf4ce584dec06c0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "679c2f6dda03b881bbf4ce584dec06c0");
            return;
        }
        instance = new MtInstance(context);
    }

    /**
     * Required, because check() throws if the listener is still null.
     */
    public MtPermission setPermissionListener(PermissionListener listener) {
        instance.listener = listener;
        return this;
    }

    /**
     * Required and must be non-empty; the varargs array is stored as passed.
     */
    public MtPermission setPermissions(String... permissions) {
        instance.permissions = permissions;
        return this;
    }

    public MtPermission setDeniedMessage(String message) {
        instance.denyMessage = message;
        return this;
    }

    public MtPermission setDeniedMessage(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "7ad262834355bfefc69049c42e4ba593", 4611686018427387904L)) {
            return (MtPermission) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "7ad262834355bfefc69049c42e4ba593");
        }
        // An id of zero or below is rejected before getString runs; for example, 0 throws
        // IllegalArgumentException.
        if (resId <= 0) {
            throw new IllegalArgumentException("Invalid value for DeniedMessage");
        }
        this.instance.denyMessage = this.instance.context.getString(resId);
        return this;
    }

    public MtPermission setDeniedEnable(boolean enable) {
        // Passing false replaces the message with an empty string. Passing true leaves the current
        // message as it is and does not restore the default.
        if (!enable) {
            this.instance.denyMessage = "";
        }

        return this;
    }

    public MtPermission setCancelBtnText(String text) {
        this.instance.cancelButtonText = text;
        return this;
    }

    public MtPermission setCancelBtnText(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "a97d48552a3c2c9297530452e5e7bfed", 4611686018427387904L)) {
            return (MtPermission) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "a97d48552a3c2c9297530452e5e7bfed");
        }
        if (resId <= 0) {
            throw new IllegalArgumentException("Invalid value for DeniedMessage");
        }
        this.instance.cancelButtonText = this.instance.context.getString(resId);
        return this;
    }

    public MtPermission setSettingBtnText(String text) {
        this.instance.settingButtonText = text;
        return this;
    }

    public MtPermission setSettingBtnText(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "f2939a981ff0d2a1359451b2f50985a5", 4611686018427387904L)) {
            return (MtPermission) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "f2939a981ff0d2a1359451b2f50985a5");
        }
        if (resId <= 0) {
            throw new IllegalArgumentException("Invalid value for DeniedMessage");
        }
        this.instance.settingButtonText = instance.context.getString(resId);
        return this;
    }

    public void check() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd334e8287ba357ff33a212f16fb030d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd334e8287ba357ff33a212f16fb030d");
            return;
        }
        // The listener is checked before the permissions, so a request missing both reports the
        // listener first.
        if (this.instance.listener == null) {
            throw new NullPointerException("You must setPermissionListener() on TedPermission");
        } else if (ObjectUtils.isEmpty(this.instance.permissions)) {
            throw new NullPointerException("You must setPermissions() on TedPermission");
        } else {
            // Below API 23, runtime permission prompts do not exist, so the listener is told the
            // request was granted at once, with no activity or bus event involved.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                this.instance.listener.onPermissionGranted();
            } else {
                // From API 23 on, the result arrives later through the bus in
                // MtInstance.onPermissionResult.
                this.instance.checkPermissions();
            }

        }
    }
}
