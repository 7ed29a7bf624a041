/*
 * Alert shown when an update download fails, offering a retry and, depending on a status value, a
 * cancel. The constructor stores the callback and builds the title, message and retry button right
 * away. updateCancelButton adds the negative button only when status is not 1. Retry requests a
 * new download through UpdateManagerV2 and closes the dialog without telling the callback. Cancel
 * closes the dialog and reports true to the UpdateCallback.
 */
package com.meituan.tripBiz.library.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.meituan.android.uptodate.UpdateManagerV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.android.base.BaseConfig;

public class DownloadFailDialog extends AlertDialog {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Used only on the cancel path and may be null; onCancelClicked checks for null before calling
     * it.
     */
    private UpdateViewController.UpdateCallback callback;

    public DownloadFailDialog(@NonNull Activity activity, UpdateViewController.UpdateCallback callback) {
        super(activity);
        // A constructor must call super first, so the dispatch check comes after it. If the call
        // is dispatched, callback stays null and no title or buttons are set.
        if (PatchProxy.isSupport(new Object[]{activity, callback}, this, patchRedirect, false, "d051834ab01af4c7ec50044c2aa2bf2c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, patchRedirect, false, "d051834ab01af4c7ec50044c2aa2bf2c");
            return;
        }
        this.callback = callback;
        setupButtons();
    }

    private void setupButtons() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "87cdc46e2d853406ec7c0dcb354ecec4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "87cdc46e2d853406ec7c0dcb354ecec4");
            return;
        }
        setTitle(getContext().getResources().getString(R.string.update_dialog_download_fail));
        setMessage(getContext().getResources().getString(R.string.update_dialog_download_fail_msg));
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(R.string.update_dialog_download_retry), (dialog, which) -> onRetryClicked(dialog, which));
        // Not cancelable, so the back key and outside touches do not close it. The user must press
        // retry or the optional cancel button.
        setCancelable(false);
    }

    private void onRetryClicked(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "10679a2d82ef814c3160b6ed0b599a70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "10679a2d82ef814c3160b6ed0b599a70");
            return;
        }
        // Retry does not call the callback. It only requests a fresh download with false and
        // MT_UUID, then closes the dialog.
        UpdateManagerV2.getInstance(getContext()).download(false, BaseConfig.MT_UUID);
        this.dismiss();
    }

    public void updateCancelButton(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, patchRedirect, false, "1ba46281379f4cf51b590b18046019d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, patchRedirect, false, "1ba46281379f4cf51b590b18046019d5");
            return;
        }
        // Status 1 leaves retry as the only button, so the dialog cannot be left without retrying.
        // Any other value, such as 0, adds cancel.
        if (status != 1) {
            setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getString(R.string.update_dialog_download_cancel), (dialog, which) -> onCancelClicked(dialog, which));
        }
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "4fad3e5f917b38bc549b2ba4133a952a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "4fad3e5f917b38bc549b2ba4133a952a");
            return;
        }
        // The dialog passed to this listener is this one. It is dismissed before true is reported.
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
