/*
 * Base for collectors whose result is a File. It keeps the Context weakly and the target File as
 * passed to the constructor. It gives BaseActivityLifecycleWorker an Application derived from that
 * Context, so lifecycle registration can happen once a subclass opts in. getLogFile and getLog
 * both yield the constructor's File unless getLog is overridden, and getPermissions yields null
 * unless overridden.
 */
package com.meituan.android.mrn.logCollector;

import android.app.Application;
import android.content.Context;
import android.support.annotation.CallSuper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class BaseLogCollector extends BaseActivityLifecycleWorker implements ILogCollector<File>, IRequsetPermission {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak, so a long-lived collector does not keep an Activity context alive. getContext returns
     * null once the context is collected.
     */
    private WeakReference<Context> mContextWeakReference;
    private File mLogFile;

    public BaseLogCollector(Context context, File file) {
        Object[] objArr = {context, file};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ccf0c1b768259f8014204ae82086a3f4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ccf0c1b768259f8014204ae82086a3f4");
            return;
        }
        this.mContextWeakReference = new WeakReference<>(context);
        this.mLogFile = file;
    }

    public Context getContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5fd3f9a5bedaf1150c82a6256d4220cb", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(objArr, this, redirect, false, "5fd3f9a5bedaf1150c82a6256d4220cb");
        }
        return this.mContextWeakReference.get();
    }

    @Override // com.meituan.android.mrn.logCollector.BaseActivityLifecycleWorker
    public Application getApplication() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "79105e3700dc442202ba04a90cb29675", 4611686018427387904L)) {
            return (Application) PatchProxy.accessDispatch(objArr, this, redirect, false, "79105e3700dc442202ba04a90cb29675");
        }
        Context context = getContext();
        if (context != null) {
            // The cast assumes getApplicationContext returns an Application. If the call or the
            // cast throws, the Throwable is passed to onError and null is returned, which makes
            // onStart skip lifecycle registration.
            try {
                return (Application) context.getApplicationContext();
            } catch (Throwable th) {
                onError(th);
            }
        }
        return null;
    }

    public File getLogFile() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a26392bcfc53bcc72d47caa7b67a1fcb", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, this, redirect, false, "a26392bcfc53bcc72d47caa7b67a1fcb");
        }
        // Reads through getLog, so a subclass override of getLog also changes the File that
        // getLogFile returns. That is the File BundleCompileLogCollector downloads into.
        return getLog();
    }

    /**
     * Subclass overrides are marked to call super, which returns the File given to the
     * constructor.
     */
    @Override
    @CallSuper
    public File getLog() {
        return this.mLogFile;
    }

    @Override // com.meituan.android.mrn.logCollector.IRequsetPermission
    public String[] getPermissions() {
        return null;
    }
}
