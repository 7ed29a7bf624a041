/*
 * Binds to two external services in another package and keeps each returned binder in a public
 * static field for other code to read. Each binding sits in its own try block, so a failure in the
 * first still lets the second run. Any exception is swallowed.
 */
package com.meituan.android.common.dfingerprint;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the connection callback, which runs on the main thread. It stays null if binding
     * fails or has not finished, and it is not cleared on disconnect.
     */
    public static IBinder mSoterService = null;
    /**
     * Same lifecycle as mSoterService, but for the service bound by class name rather than by
     * action.
     */
    public static IBinder mXiaomiIfaaService = null;

    public static void init(Context applicationContext) {
        // Hot-patch hook: a loaded patch replaces this method entirely
        final Object[] args = {applicationContext};
        final ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "727e83696975e1b2e261c16b6e423148",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "727e83696975e1b2e261c16b6e423148");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("com.tencent.soter.soterserver.IAlipayService");
            // Setting the package makes the intent explicit, which bindService requires on newer
            // Android versions.
            intent.setPackage("com.tencent.soter.soterserver");  
            // Binding is asynchronous, so mSoterService is usually still null when init returns.
            applicationContext.bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
                    mSoterService = binder;
                }

                @Override
                public void onServiceDisconnected(final ComponentName componentName) {
                }
            }, Context.BIND_AUTO_CREATE);
        } catch (final Throwable t) {
        }
        try {
            final Intent ifaaIntent = new Intent();
            // This targets one exact component, so if that package lacks the class, bindService
            // returns false and the field stays null.
            ifaaIntent.setClassName("com.tencent.soter.soterserver", "org.ifaa.android.manager.IFAAService");
            applicationContext.bindService(ifaaIntent, new ServiceConnection() {
                @Override
                public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
                    mXiaomiIfaaService = binder;
                }

                @Override
                public void onServiceDisconnected(final ComponentName componentName) {
                }
            }, Context.BIND_AUTO_CREATE);
        } catch (final Throwable t2) {
        }
    }
}
