/*
 * Announces a new version with its name and change log and lets the user start the download. The
 * constructor only stores the callback. showVersionInfo fills the title, message and buttons from
 * a VersionInfo and then shows the dialog itself, so it is the call that displays it. The download
 * button dismisses the dialog and asks UpdateManagerV2 to download. The cancel button, offered
 * only when the update is not forced, dismisses the dialog and reports true to the callback.
 */
package com.meituan.tripBiz.library.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meituan.android.uptodate.UpdateManagerV2;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.android.base.BaseConfig;

public class VersionUpdateDialog extends AlertDialog {
    public static ChangeQuickRedirect patchRedirect;
    private UpdateViewController.UpdateCallback callback;

    public VersionUpdateDialog(Activity activity, UpdateViewController.UpdateCallback callback) {
        super(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        if (PatchProxy.isSupport(new Object[]{activity, callback}, this, patchRedirect, false, "a7974113686bde4dea8ef420df8b7239", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, patchRedirect, false, "a7974113686bde4dea8ef420df8b7239");
            return;
        }
        this.callback = callback;
    }

    public void showVersionInfo(VersionInfo versionInfo) {
        if (PatchProxy.isSupport(new Object[]{versionInfo}, this, patchRedirect, false, "0ccee82cae6ecc2d041e1fb5265d6d4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{versionInfo}, this, patchRedirect, false, "0ccee82cae6ecc2d041e1fb5265d6d4c");
            return;
        }
        // versionname fills the placeholder in update_dialog_title. versionInfo is read without a
        // null check, so it must be non-null.
        setTitle(getContext().getResources().getString(R.string.update_dialog_title, versionInfo.versionname));
        setMessage(versionInfo.changeLog);
        setCancelable(false);

        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(R.string.update_dialog_download_button), (dialog, which) -> onDownloadClicked(dialog, which));
        // With forceupdate 1, no cancel button is added, and since the dialog is not cancelable it
        // can only be closed by starting the download. Any other value, such as 0, adds cancel.
        if (versionInfo.forceupdate != 1) {
            setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getString(R.string.update_dialog_download_cancel), (dialog, which) -> onCancelClicked(dialog, which));
        }

        this.show();
    }

    private void onDownloadClicked(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "253bfcf57770509e8550b9f64ada83ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "253bfcf57770509e8550b9f64ada83ca");
            return;
        }
        // The dialog is dismissed before the download request, and the callback is not notified on
        // this path.
        dialog.dismiss();
        UpdateManagerV2.getInstance(getContext()).download(false, BaseConfig.MT_UUID);
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "a65b0f8eb92e91dd49f49b4daa80cf47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "a65b0f8eb92e91dd49f49b4daa80cf47");
            return;
        }
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
