/*
 * Wraps one indeterminate ProgressDialog, built in the constructor for the given Context, which
 * showProgress opens and closes. The dialog can be cancelled with back but not by touching outside
 * it, and its text comes from the biz_dialog_loading string.
 */
package com.meituan.epassport.core.error;

import android.app.ProgressDialog;
import android.content.Context;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in initDialog and never replaced, so every showProgress call acts on the same
     * dialog.
     */
    private ProgressDialog progress;

    /**
     * The context must be able to host a dialog window, such as an Activity, for show to succeed
     * later.
     */
    public LoadingProvider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "246d08a7a1d372cb08139c922a4db630", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "246d08a7a1d372cb08139c922a4db630", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        initDialog(context);
    }

    private void initDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b56751c442ed0c06e8ee02a2db52e6e3", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b56751c442ed0c06e8ee02a2db52e6e3", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.progress = new ProgressDialog(context);
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(true);
        this.progress.setCanceledOnTouchOutside(false);
        this.progress.setMessage(context.getString(R.string.biz_dialog_loading));
    }

    /**
     * synchronized serializes callers on this instance, and the isShowing checks make repeat calls
     * harmless: two showProgress(true) calls open the dialog once, and showProgress(false) while
     * it is hidden does nothing.
     */
    public synchronized void showProgress(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e1090849ec2054738a146ea9bbc5fd62", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e1090849ec2054738a146ea9bbc5fd62", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (show && !this.progress.isShowing()) {
            this.progress.show();
        }
        if (!show && this.progress.isShowing()) {
            this.progress.dismiss();
        }
    }
}
