/*
 * Non-cancelable progress dialog for an update download. The constructor inflates trip_biz_update
 * and keeps the progress bar and percentage text, which updateProgress fills from byte counts.
 * setBackgroundButton can add a button that hides the dialog and reports true to the callback.
 * After that, the hidden flag turns show() into a no-op, so later show calls do not bring the
 * dialog back.
 */
package com.meituan.tripBiz.library.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;

public class DownloadProgressDialog extends AlertDialog {
    public static ChangeQuickRedirect patchRedirect;
    private Activity activity;
    private UpdateViewController.UpdateCallback callback;
    /**
     * Set when the user sends the download to the background. Nothing in this class clears it, so
     * once set, this instance never shows again.
     */
    private boolean hidden;
    private View contentView;
    private ProgressBar progressBar;
    private TextView progressText;

    public DownloadProgressDialog(@NonNull Activity activity, UpdateViewController.UpdateCallback callback) {
        super(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        if (PatchProxy.isSupport(new Object[]{activity, callback}, this, patchRedirect, false, "000856faff430d307be58486b762d57e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, patchRedirect, false, "000856faff430d307be58486b762d57e");
            return;
        }
        hidden = false;
        this.activity = activity;
        this.callback = callback;
        initViews(activity);
    }

    private void initViews(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "bd665b50a7f7a027b466277bc6740519", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "bd665b50a7f7a027b466277bc6740519");
            return;
        }
        // Inflated with a null parent because setView attaches it to the dialog. Both ids must
        // exist in trip_biz_update, or the setProgress(0) call below throws.
        contentView = LayoutInflater.from(activity).inflate(R.layout.trip_biz_update, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.update_progress_bar);
        progressText = (TextView) contentView.findViewById(R.id.update_progress);
        progressBar.setProgress(0);
        setTitle(activity.getResources().getString(R.string.update_dialog_download_now));
        setView(contentView);
        setCancelable(false);
    }

    public void setBackgroundButton(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, patchRedirect, false, "ef69c1aa8e178018892450517229e1b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, patchRedirect, false, "ef69c1aa8e178018892450517229e1b7");
            return;
        }
        // Status 1 adds no background button, so the dialog closes only when the caller dismisses
        // it. Any other value adds the button, but only if the constructor stored the activity.
        if (status != 1) {
            // activity is null only when the constructor's dispatch path ran, in which case no
            // button is added.
            if (this.activity == null) {
                return;
            }
            setButton(AlertDialog.BUTTON_POSITIVE, this.activity.getResources().getString(R.string.update_dialog_download_background), (dialog, which) -> onBackgroundClicked(dialog, which));
        }
    }

    private void onBackgroundClicked(DialogInterface dialog, int button) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(button)}, this, patchRedirect, false, "44eb5c888632b051a8dfd209b866dee2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(button)}, this, patchRedirect, false, "44eb5c888632b051a8dfd209b866dee2");
            return;
        }
        // hidden is set before dismiss, so any show() that arrives afterwards is ignored.
        hidden = true;
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(true);
        }
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "24c75cb70568a0d9a2228b07ba4a2ebc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "24c75cb70568a0d9a2228b07ba4a2ebc");
            return;
        }
        // Callers may keep calling show(); once the user has hidden the dialog it stays closed.
        if (!hidden) {
            super.show();
        }
    }

    public void updateProgress(int soFar, int total) {
        if (PatchProxy.isSupport(new Object[]{new Integer(soFar), new Integer(total)}, this, patchRedirect, false, "b41e1131e8224c53eb1274c4a9c89c69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(soFar), new Integer(total)}, this, patchRedirect, false, "b41e1131e8224c53eb1274c4a9c89c69");
            return;
        }
        // A total of 0 or less is ignored to avoid dividing by zero. Missing views also skip the
        // update.
        if (progressText != null && progressBar != null && total > 0) {
            // computed in long so large downloads do not overflow
            int progress = (int) (soFar * 100L / total);
            // Example: soFar 30,000,000 of total 40,000,000 gives 3,000,000,000 in long, divided
            // down to 75 and shown as 75%. A soFar above total would give a value over 100.
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        }
    }
}
