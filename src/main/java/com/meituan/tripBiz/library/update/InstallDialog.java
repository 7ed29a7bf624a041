/*
 * Prompt shown after the update download completes. It has an install button and, depending on
 * status, either a cancel button or finish-on-install behaviour. Both constructors end in
 * initDialog, which stores the activity and builds the title and install button.
 * configureCancelAction then chooses the mode: status 1 sets a FinishCallback that finishes the
 * host activity after installApk is called, and any other status adds a cancel button that
 * dismisses the dialog and reports true to the UpdateCallback.
 */
package com.meituan.tripBiz.library.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meituan.android.uptodate.UpdateManagerV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;

public class InstallDialog extends AlertDialog {
    public static ChangeQuickRedirect patchRedirect;
    private Activity activity;
    private UpdateViewController.UpdateCallback callback;
    /**
     * Set only by configureCancelAction with status 1. When it is null, installing leaves the host
     * activity running.
     */
    private FinishCallback finishCallback;

    /**
     * With no UpdateCallback, a cancel button added later still dismisses the dialog but reports
     * nothing.
     */
    public InstallDialog(Activity activity) {
        super(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "519cedfe5f384035ee048c787843781b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "519cedfe5f384035ee048c787843781b");
            return;
        }
        finishCallback = null;
        initDialog(activity);
    }

    public InstallDialog(Activity activity, UpdateViewController.UpdateCallback callback) {
        super(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        if (PatchProxy.isSupport(new Object[]{activity, callback}, this, patchRedirect, false, "1996d0d781563071d0b8a8116052560c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, patchRedirect, false, "1996d0d781563071d0b8a8116052560c");
            return;
        }
        finishCallback = null;
        this.callback = callback;
        initDialog(activity);
    }

    private void initDialog(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "b136fd36b4eb5f5a528a7c498f4520a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "b136fd36b4eb5f5a528a7c498f4520a6");
            return;
        }
        this.activity = activity;
        setTitle(getContext().getResources().getString(R.string.update_dialog_download_complete));
        setButton(AlertDialog.BUTTON_POSITIVE, getContext().getResources().getString(R.string.update_dialog_install_apk), (dialog, which) -> onInstallClicked(dialog, which));
        setCancelable(false);
    }

    private void onInstallClicked(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "9e075577639bccd4f53c44052986488b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "9e075577639bccd4f53c44052986488b");
            return;
        }
        // installApk is called before finishCallback, so in status 1 mode the activity finishes
        // only after the install request has been made.
        UpdateManagerV2.getInstance(getContext()).installApk(getContext());
        if (finishCallback != null) {
            finishCallback.onFinish();
        }
    }

    public void configureCancelAction(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, patchRedirect, false, "0d746486c03da988f4feb05236e47987", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, patchRedirect, false, "0d746486c03da988f4feb05236e47987");
            return;
        }
        if (status == 1) {
            // The callback reaches the activity through InstallDialog.this, so it relies on
            // initDialog having stored it.
            finishCallback = new FinishCallback() {
                @Override
                public void onFinish() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8996d2e418fc83bdd0f583e31257e908", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8996d2e418fc83bdd0f583e31257e908");
                        return;
                    }
                    InstallDialog.this.activity.finish();
                }
            };
        } else {
            // The two modes are exclusive: status 1 never gets a cancel button, and any other
            // value never finishes the activity on install.
            setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getString(R.string.update_dialog_download_cancel), (dialog, which) -> onCancelClicked(dialog, which));
        }
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "4abeadc0ae4030e2ae6d6df2b09b66f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "4abeadc0ae4030e2ae6d6df2b09b66f7");
            return;
        }
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Runs after the install request. configureCancelAction supplies the only implementation this
     * class creates.
     */
    public interface FinishCallback {
        void onFinish();
    }

}
