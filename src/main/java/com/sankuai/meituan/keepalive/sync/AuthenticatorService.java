/*
 * Exposes an Authenticator through a bound service: onCreate builds one instance for each service
 * object, and onBind returns its binder to each client, unless PatchProxy takes over either call.
 */
package com.sankuai.meituan.keepalive.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthenticatorService extends Service {
    public static ChangeQuickRedirect quickRedirect;
    private Authenticator authenticator;

    @Override // android.app.Service
    public void onCreate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a0f35d0590b70e014b27ac8c90ba03c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a0f35d0590b70e014b27ac8c90ba03c0");
            return;
        }
        super.onCreate();
        // onBind returns this object's binder, so the field has to be set here; Android calls
        // onCreate before any onBind on the same service instance.
        this.authenticator = new Authenticator(this);
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        Object[] args = {intent};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f2f56d1f15cd2a5e670eacba6a9e1bdf", 4611686018427387904L) ? (IBinder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f2f56d1f15cd2a5e670eacba6a9e1bdf") : this.authenticator.getIBinder();
    }
}
