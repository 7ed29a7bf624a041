/*
 * Turns update state callbacks from UpdateManagerV2 into dialogs over one activity:
 * onViewStateChange picks a dialog by state code, creating each dialog lazily and reusing it,
 * while onProgressUpdate feeds download progress into the DownloadProgressDialog. The forceUpdate
 * value taken from the version-info state is shared by every later dialog to set its cancel or
 * background button, so that state is expected to arrive first. The activity is held weakly and
 * checked before any dialog is built. dismissDialogs closes everything and unregisters the
 * listener, and the next state rebuilds whatever dialog it needs.
 */
package com.meituan.tripBiz.library.update;

import android.app.Activity;

import com.meituan.android.uptodate.UpdateManagerV2;
import com.meituan.android.uptodate.interfac.OnViewStateChangeListener;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class UpdateViewController implements OnViewStateChangeListener {
    /**
     * Every method first asks PatchProxy.isSupport with this field; when it answers true the
     * arguments go to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at 0 and is overwritten only by the version-info state (case 3), so dialogs shown
     * before that state are configured with 0.
     */
    private int forceUpdate;

    private DownloadProgressDialog availableDialog;
    private VersionUpdateDialog versionDialog;
    private InstallDialog downloadingDialog;
    private DownloadFailDialog retryDialog;
    /**
     * Held weakly so the controller does not keep the activity alive; once the reference is
     * cleared the state handlers return without showing anything.
     */
    private WeakReference<Activity> activityRef;
    private UpdateCallback callback;

    public UpdateViewController(Activity activity, UpdateCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, callback}, this, changeQuickRedirect,
                false, "6e4b0b0f91c8e79c1e2662fe13526862", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, changeQuickRedirect,
                    false, "6e4b0b0f91c8e79c1e2662fe13526862");
            return;
        }
        forceUpdate = 0;
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    public void dismissDialogs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "a177a77fee1352fb637e94bee2a612f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "a177a77fee1352fb637e94bee2a612f0");
            return;
        }
        // Only dialogs still showing are dismissed, but all four references are cleared afterwards
        // so the next state builds fresh dialogs.
        if (availableDialog != null && availableDialog.isShowing()) {
            availableDialog.dismiss();
        }
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            downloadingDialog.dismiss();
        }
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }

        availableDialog = null;
        versionDialog = null;
        downloadingDialog = null;
        retryDialog = null;

        // Unregistering needs a live activity to reach UpdateManagerV2; if the activity has
        // already been collected, no unregistration happens here.
        if (activityRef != null && activityRef.get() != null) {
            UpdateManagerV2.getInstance(activityRef.get()).unRegisterViewListener();
        }
    }

    @Override
    public void onViewStateChange(int state, VersionInfo info, Exception e) {
        if (PatchProxy.isSupport(new Object[]{state, info, e}, this, changeQuickRedirect,
                false, "e36cb410df07c7624e7e4f073da10c31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{state, info, e}, this, changeQuickRedirect,
                    false, "e36cb410df07c7624e7e4f073da10c31");
            return;
        }
        Activity activity = getActivity();
        // Skips the state entirely when the activity is gone or finishing, so no dialog is
        // attached to a closing window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // State codes not listed here fall out of the switch with no effect.
        switch (state) {
            case 3:
                if (info != null) {
                    // Cached for the dialogs built by the later states; a null info leaves both
                    // forceUpdate and the dialog unchanged.
                    forceUpdate = info.forceupdate;
                    if (versionDialog == null) {
                        versionDialog = new VersionUpdateDialog(activity, callback);
                    }
                    versionDialog.showVersionInfo(info);
                }
                break;
            case 4:
                if (info != null) {
                    if (availableDialog == null) {
                        availableDialog = new DownloadProgressDialog(activity, callback);
                    }
                    // Reapplied on every show because forceUpdate may have changed since the
                    // dialog was created.
                    availableDialog.setBackgroundButton(forceUpdate);
                    availableDialog.show();
                }
                break;
            case 2:
                // Same steps as showDownloadingDialog, except that the progress dialog is left
                // open and retryDialog is kept.
                if (downloadingDialog == null) {
                    downloadingDialog = new InstallDialog(activity, callback);
                }
                downloadingDialog.configureCancelAction(forceUpdate);
                downloadingDialog.show();
                break;
            case 8:
            case 9:
                showRetryDialog();
                break;
            case 5:
                showDownloadingDialog();
                break;
        }
    }

    // 展示下载中对话框
    private void showDownloadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "f2c66c5ec9f82424ec53cbd0a3f45d96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "f2c66c5ec9f82424ec53cbd0a3f45d96");
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The progress dialog is dismissed and dropped before the install dialog appears, so a
        // later onProgressUpdate finds null and does nothing until the progress state recreates
        // it.
        if (availableDialog != null) {
            availableDialog.dismiss();
            availableDialog = null;
        }

        if (downloadingDialog == null) {
            downloadingDialog = new InstallDialog(activity, callback);
        }
        downloadingDialog.configureCancelAction(forceUpdate);
        downloadingDialog.show();

        // Dropping the reference makes the next failure state build a new DownloadFailDialog
        // instead of reusing this one.
        if (retryDialog != null) {
            retryDialog = null;
        }
    }

    // 展示重试更新框
    private void showRetryDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "c542ed507b3e5ef912ab7aea42070c18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "c542ed507b3e5ef912ab7aea42070c18");
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Closes the progress dialog for the same reason as showDownloadingDialog; both failure
        // codes 8 and 9 land here.
        if (availableDialog != null) {
            availableDialog.dismiss();
            availableDialog = null;
        }

        if (retryDialog == null) {
            retryDialog = new DownloadFailDialog(activity, callback);
        }
        retryDialog.updateCancelButton(forceUpdate);
        retryDialog.show();
    }


    @Override
    public void onProgressUpdate(long phase, final long sum) {
        if (PatchProxy.isSupport(new Object[]{phase, sum}, this, changeQuickRedirect,
                false, "99eaed2e3a4a2185e1cef591760fadb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{phase, sum}, this, changeQuickRedirect,
                    false, "99eaed2e3a4a2185e1cef591760fadb7");
            return;
        }
        // Ignored until the progress state has built the dialog, and whenever sum is 0 or less;
        // show() runs on each call so the dialog is shown again if it was closed. For example,
        // phase 300 and sum 1200 are passed on as 300 and 1200.
        if (availableDialog != null && sum > 0) {
            availableDialog.show();
            availableDialog.updateProgress((int) phase,
                    (int) sum);
        }
    }

    // 获取更新启动的activity对象
    private Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "854b6bbcf4254ca23f9ef9da7515a325", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "854b6bbcf4254ca23f9ef9da7515a325");
        }

        // Returns null both when no reference exists and when the activity has been collected.
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }

    @Override
    public boolean checkSign() {
        return true;
    }

    public interface UpdateCallback {
        void onResult(boolean hadUpdate);
    }
}
