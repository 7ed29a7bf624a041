/*
 * Wraps one indeterminate ProgressDialog that shows the library's loading string. The dialog is
 * built once in the constructor from the given Context, and showProgress then shows or hides it.
 * The back key can dismiss it, but a touch outside it cannot.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ProgressDialog progress;

    public LoadingProvider(Context context) {
        // When a patch is registered on changeQuickRedirect, the call is handed to it and the body
        // below is skipped; every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "577a5b5efd76a1539ea8aa24944b4c3d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "577a5b5efd76a1539ea8aa24944b4c3d");
            return;
        }
        initDialog(context);
    }

    private void initDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1e2c61f46b3c878c63cbeb0ffd7f660b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1e2c61f46b3c878c63cbeb0ffd7f660b");
            return;
        }
        progress = new ProgressDialog(context);
        progress.setIndeterminate(true);
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(context.getString(R.string.epassport_dialog_loading));
    }

    /**
     * Synchronized on this instance, so the isShowing check and the show or dismiss that follows
     * it run as one step. A repeated call with the same flag does nothing, so showProgress(true)
     * twice still leaves one dialog.
     */
    public synchronized void showProgress(boolean show) {
        if (PatchProxy.isSupport(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "6cadd1ecff657f7a510f9aa2104fb513", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "6cadd1ecff657f7a510f9aa2104fb513");
            return;
        }
        if (show && !progress.isShowing()) {
            progress.show();
        }
        if (!show && progress.isShowing()) {
            progress.dismiss();
        }
    }

}
