/*
 * Shares one SyncAdapter across all instances of this service through a static field. The adapter
 * is created on the first onCreate, and onBind returns its sync binder.
 */
package com.sankuai.meituan.keepalive.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SyncService extends Service {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Guards creation of the static adapter, so concurrent onCreate calls build it only once.
     */
    private static final Object lock = new Object();
    private static SyncAdapter syncAdapter;

    @Override // android.app.Service
    public void onCreate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8ac2e245955525b961058ec741fd1580", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8ac2e245955525b961058ec741fd1580");
            return;
        }
        super.onCreate();
        synchronized (lock) {
            if (syncAdapter == null) {
                // Built with the application context instead of this service, because the static
                // adapter can outlive any single service instance; true is the autoInitialize flag
                // passed to the parent.
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        Object[] args = {intent};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(args, this, changeQuickRedirect, false, "59203916f7aaf66a29f77feeffbb7231", 4611686018427387904L) ? (IBinder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "59203916f7aaf66a29f77feeffbb7231") : syncAdapter.getSyncAdapterBinder();
    }
}
