/*
 * Checks and requests runtime permissions on top of the shared PermissionGuard, which supplies
 * permission definitions by ID, a main-thread handler and a system permission wrapper.
 * checkPermission maps a permission ID to an integer result code, and checkPermissionAsync runs
 * that check on a pooled executor before passing the code to callCallback. callCallback decides
 * which thread delivers the result. Activity requests either report the unknown-ID code at once or
 * hand off to PermissionResultFrg with this object as the request handler, while Fragment requests
 * go straight to the guard's system wrapper. getInstance lazily builds a shared instance, and the
 * permission callback lives in a static field that every instance shares.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.IPermissionMainCallback;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionResultFrg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.ExecutorProvider;

public class ShellPermission implements IPermissionGuard, IPermissionRequest {

    // Hot-patch redirect, looked up by name by the patching framework
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed object.
     */
    private static volatile ShellPermission instance;
    /**
     * Read once from PermissionGuard.Instance in the constructor; every check, request and
     * main-thread post below goes through it.
     */
    private PermissionGuard guard;

    public ShellPermission() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ShellPermission.changeQuickRedirect;
        // When a patch redirect is installed for this method, PatchProxy runs the patched body and
        // the original body is skipped; the same guard opens each method below.
        if (PatchProxy.isSupport(args, this, redirect, false, "c40aa61c114f938c3036c62b5610a206", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c40aa61c114f938c3036c62b5610a206");
            return;
        }
        guard = PermissionGuard.Instance.guard;
    }

    public static ShellPermission getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ShellPermission.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "29510e5f7059cdc127d178ec8bc5723d", 4611686018427387904L)) {
            return (ShellPermission) PatchProxy.accessDispatch(args, null, redirect, true, "29510e5f7059cdc127d178ec8bc5723d");
        }
        // The first null test avoids taking the lock once the instance exists, and the second,
        // inside the lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (ShellPermission.class) {
                if (instance == null) {
                    instance = new ShellPermission();
                }
            }
        }
        return instance;
    }

    @Override
    public int checkPermission(@Nullable Context context, String permissionID, String businessID) {
        Object[] args = {context, permissionID, businessID};
        ChangeQuickRedirect redirect = ShellPermission.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d638e1497bd9b2e36974322664ac514f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false, "d638e1497bd9b2e36974322664ac514f");
        }
        context = guard.getContext(context);
        // Result codes: -8 if no definition matches the ID, 2 if the definition lists no Android
        // permissions or the system reports them granted, and otherwise -7 when a rationale should
        // be shown or -4 when it should not.
        AbstractPermission permission = guard.getPermission(permissionID);
        if (permission == null) {
            return -8;
        }
        // A null Android permission list counts as granted, so such permissions never reach the
        // system check.
        if (permission.getAndroidPermissions() == null) {
            return 2;
        }
        if (permission.isSysGranted()) {
            return 2;
        } else {
            // Reached only when the system check fails, so the choice between -7 and -4 depends
            // only on the system's rationale answer.
            boolean needShowRationale = permission.sysShouldShowRequestPermissionRationale();
            return needShowRationale ? -7 : -4;
        }
    }

    @Override
    public void checkPermissionAsync(@Nullable final Context context, final String permissionID, final String businessID, @NonNull final IPermissionCallback callback) {
        Object[] args = {context, permissionID, businessID, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "527a7c88d9b48089cb80134e5ca059c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "527a7c88d9b48089cb80134e5ca059c6");
            return;
        }
        // The check runs off the caller's thread, so callers on the main thread are not blocked,
        // and the result always arrives through callCallback.
        ExecutorProvider.getExecutor().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                ChangeQuickRedirect runRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(runArgs, this, runRedirect, false, "888eef8b845c8db1bc59705336cce66e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, runRedirect, false, "888eef8b845c8db1bc59705336cce66e");
                    return;
                }
                int code = checkPermission(context, permissionID, businessID);
                // Runs on the executor thread, so a plain IPermissionCallback receives its result
                // there; only IPermissionMainCallback is moved to the main thread.
                callCallback(businessID, permissionID, callback, code);
            }
        });
    }

    @Override
    public void requestPermission(@NonNull final Activity activity, final String permissionID, final String businessID, final IPermissionCallback callback) {
        Object[] args = {activity, permissionID, businessID, callback};
        ChangeQuickRedirect redirect = ShellPermission.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0e4ce4e19734cf7009498ea6c29ce258", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0e4ce4e19734cf7009498ea6c29ce258");
            return;
        }
        guard.getContext(activity);
        // An unknown permission ID is reported through the callback with -8 and no UI is started,
        // matching the code checkPermission returns for the same case.
        if (guard.getPermission(permissionID) == null) {
            callCallback(businessID, permissionID, callback, -8);
            return;
        }
        // The literal "sys" is the type argument for every Activity request made here.
        dialogShowManager(activity, permissionID, businessID, callback, "sys");
    }

    @Override
    public void setPermissionCallback(IPermissionCallback permissionCallback) {
        ShellPermission.permissionCallback = permissionCallback;
    }

    /**
     * Static, so a callback set through any instance, including the one from getInstance, is the
     * one every instance returns.
     */
    private static volatile IPermissionCallback permissionCallback;

    @Override
    public IPermissionCallback getPermissionCallback() {
        return permissionCallback;
    }

    @Override
    public void callCallback(String businessID, final String permissionID, @NonNull final IPermissionCallback callback, final int code) {
        Object[] args = {businessID, permissionID, callback, new Integer(code)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "86a58b0c0eefb6d6876343d077a8c1b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "86a58b0c0eefb6d6876343d077a8c1b6");
            return;
        }
        // Main-thread callbacks are delivered on the main looper
        if (callback instanceof IPermissionMainCallback) {
            // If the caller is already on the main thread, onResult runs at once, before
            // callCallback returns.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()){
			    callback.onResult(permissionID, code);
		    }else{
			    // From any other thread, the result is posted to the guard's main handler, so
			    // onResult runs later and after callCallback has returned.
			    guard.mMainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

				    @Override
				    public void run() {
                        Object[] runArgs = new Object[0];
                        ChangeQuickRedirect runRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(runArgs, this, runRedirect, false, "ed934465073a0415fe0fe047535e350a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(runArgs, this, runRedirect, false, "ed934465073a0415fe0fe047535e350a");
                            return;
                        }
					    callback.onResult(permissionID, code);
				    }
			    });
		    }
        } else {
            // Callbacks that do not ask for the main thread run on whatever thread called
            // callCallback.
            callback.onResult(permissionID, code);
        }
    }

    @Override
    public void dialogShowManager(@NonNull final Activity activity, String permissionID,  String businessID, IPermissionCallback callback, String type) {
        Object[] args = {activity, permissionID, businessID, callback, type};
        ChangeQuickRedirect redirect = ShellPermission.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "75dc600f5a1bdcb250cb4cbbefa29803", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "75dc600f5a1bdcb250cb4cbbefa29803");
            return;
        }
	    // Passes this object so the fragment can route its outcome back through this class's
	    // IPermissionRequest methods, such as callCallback.
	    PermissionResultFrg.start(activity, businessID, permissionID, callback, ShellPermission.this);
    }


    @Override
	@RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission(Fragment fragment, String[] permissions, int requestCode) {
        Object[] args = {fragment, permissions, new Integer(requestCode)};
        ChangeQuickRedirect redirect = ShellPermission.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "07b85bf62bb4986dc36db26e976df710", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "07b85bf62bb4986dc36db26e976df710");
            return;
        }
	    // Only available from API 23 (M), as the annotation states; the platform Fragment request
	    // goes to the guard's system wrapper unchanged.
	    guard.getSys().requestPermissions(fragment, permissions, requestCode);
    }


    @Override
	@RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission(android.support.v4.app.Fragment fragment, String[] permissions, int requestCode) {
        Object[] args = {fragment, permissions, new Integer(requestCode)};
        ChangeQuickRedirect redirect = ShellPermission.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fedc03d16c6aae5f778a84d89be4cbbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fedc03d16c6aae5f778a84d89be4cbbe");
            return;
        }
	    // Same hand-off for the support-library Fragment, with the permission array and request
	    // code passed through as given.
	    guard.getSys().requestPermissions(fragment, permissions, requestCode);
    }


    @Override
    public void onRequestPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

   @Override
    public void onRequestPermissionsResult(android.support.v4.app.Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void requestPermission(Activity activity, String[] permissions, int requestCode) {

    }
}
