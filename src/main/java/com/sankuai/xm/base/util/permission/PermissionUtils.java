/*
 * Checks and requests Android runtime permissions. hasPermission and its wrappers ask the Context
 * about the current process, and runIfPermissionsGranted splits the requested permissions into
 * held and missing to pick one of two runnables. requestPermissions2 attaches one retained
 * headless PermissionFragment per activity, stores the caller's PermissionCallback on it and asks
 * it to request. The fragment calls onGranted at once when nothing is missing; otherwise it may
 * show a rationale dialog, then asks the system and later passes the answer to onResult. Most
 * methods first offer the call to PatchProxy and skip their own body when it reports support.
 */
package com.sankuai.xm.base.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.util.R;

import java.util.ArrayList;
import java.util.Iterator;

public class PermissionUtils {
    /**
     * Patch hook handed to PatchProxy.isSupport at the start of each static method; when that call
     * reports support, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the outcome of requestPermissions2. onGranted runs right away when every permission
     * is already held or the API level is below 23, and onResult gets the system's answer after a
     * request. Neither runs if the user cancels the rationale dialog.
     */
    public interface PermissionCallback {
        void onGranted();

        void onResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Asks the Context whether this process's pid and uid hold the permission. A null or empty
     * name throws IllegalArgumentException instead of being passed to the system; a null context
     * is not checked.
     */
    public static boolean hasPermission(Context context, String permission) {
        Object[] objArr = {context, permission};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, its dispatched result is returned and
        // the checks below are skipped; the same guard opens the other patched methods here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7eff9b615b761f5b7010dd8de94e0068", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7eff9b615b761f5b7010dd8de94e0068")).booleanValue();
        } else if (TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("permission is null");
        } else {
            return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean hasRecordAudioPermission(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8404d1ce831d4e95aa98bc5c4cfb7dac", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8404d1ce831d4e95aa98bc5c4cfb7dac")).booleanValue();
        }
        // The name is fixed, so the empty-name exception of hasPermission cannot occur here.
        return hasPermission(context, "android.permission.RECORD_AUDIO");
    }

    public static boolean hasReadExternalStoragePermission(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b907e21914664e355ec9309a208108a", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b907e21914664e355ec9309a208108a")).booleanValue();
        }
        return hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Returns true only when the array is non-empty and every entry equals PERMISSION_GRANTED.
     * Null or empty gives false, so an interrupted request, which reports empty arrays, is not
     * taken as granted. Example: {0, 0} gives true, while {0, -1} stops at the second entry and
     * gives false.
     */
    public static boolean allGranted(int[] grantResults) {
        Object[] objArr = {grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d912c571eab1719fecf9a169181a45dc", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d912c571eab1719fecf9a169181a45dc")).booleanValue();
        }
        if (grantResults != null && grantResults.length != 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Runs runnable when every permission is held; otherwise it gives permissionDenyRunnable the
     * missing ones and runs that instead, so at most one of the two runs per call. If permissions
     * is null or empty, or either runnable is null, nothing runs.
     */
    public static void runIfPermissionsGranted(Context context, String[] permissions, Runnable runnable, PermissionDenyRunnable permissionDenyRunnable) {
        Object[] objArr = {context, permissions, runnable, permissionDenyRunnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a94d4c6952314c8226e9ad2056eb5b3f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a94d4c6952314c8226e9ad2056eb5b3f");
        } else if (permissions == null || permissions.length == 0 || runnable == null || permissionDenyRunnable == null) {
        } else {
            // Runtime permissions start at API 23; below that, grants are made at install time, so
            // the runnable runs with no check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The list keeps the input order and repeats duplicates as given. Example:
                // {CAMERA, RECORD_AUDIO} with only CAMERA held yields [RECORD_AUDIO].
                ArrayList<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    runnable.run();
                    return;
                }
                // The list must be set before run, because the deny runnable reads
                // missingPermissions inside run.
                permissionDenyRunnable.setMissingPermissions(missing);
                permissionDenyRunnable.run();
                return;
            }
            runnable.run();
        }
    }

    /**
     * Entry point for asking permissions from an Activity; a null activity does nothing. The
     * callback is stored on the shared fragment, so a second call on the same activity replaces
     * the first call's callback and later results reach only the newest one.
     */
    public static void requestPermissions2(Activity activity, int requestCode, String[] permissions, String rationale, PermissionCallback permissionCallback) {
        PermissionFragment permissionFragment;
        Object[] objArr = {activity, new Integer(requestCode), permissions, rationale, permissionCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "71a3aab0eb02bfd79e341437dfbd64ea", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "71a3aab0eb02bfd79e341437dfbd64ea");
        } else if (activity == null) {
        } else {
            // Reuse the headless fragment if it is already attached
            FragmentManager fragmentManager = activity.getFragmentManager();
            // The fixed tag keeps at most one such fragment in the activity's FragmentManager,
            // because a new one is added only when the lookup finds none.
            Fragment findFragmentByTag = fragmentManager.findFragmentByTag("PermissionUtils.Fragment.Tag");
            if (findFragmentByTag != null) {
                permissionFragment = (PermissionFragment) findFragmentByTag;
            } else {
                permissionFragment = new PermissionFragment();
                // commitAllowingStateLoss lets the add go through after the activity's state was
                // saved, where commit would throw. executePendingTransactions then attaches the
                // fragment at once, since requestPermissions needs an attached fragment.
                fragmentManager.beginTransaction().add(permissionFragment, "PermissionUtils.Fragment.Tag").commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            // Must be set before the request, because onGranted can be called synchronously inside
            // requestPermissionsWithRationale.
            permissionFragment.callback = permissionCallback;
            permissionFragment.requestPermissionsWithRationale(activity, requestCode, permissions, rationale);
        }
    }

    public static class PermissionFragment extends Fragment {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Replaced by each requestPermissions2 call; while null, grants and results are ignored.
         */
        public PermissionCallback callback;
        /**
         * The rationale dialog currently or last shown. showDialog uses it to avoid stacking a
         * second dialog, and onDestroyView dismisses and clears it.
         */
        public android.support.v7.app.AlertDialog rationaleDialog;

        /**
         * Static bridge that lets the anonymous deny runnable reach the private showDialog on the
         * given fragment.
         */
        public static void showRationaleDialog(PermissionFragment permissionFragment, Context context, String message, DialogInterface.OnClickListener onClickListener) {
            permissionFragment.showDialog(context, message, onClickListener);
        }

        @Override // android.app.Fragment
        public void onCreate(Bundle bundle) {
            Object[] objArr = {bundle};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db5253cea79810bcf04ea6afb51e8785", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db5253cea79810bcf04ea6afb51e8785");
                return;
            }
            super.onCreate(bundle);
            // Retaining the instance keeps this object and its callback across configuration
            // changes such as rotation, so a pending result still reaches the stored callback.
            setRetainInstance(true);
        }

        @Override // android.app.Fragment
        public void onDestroyView() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d3fe826cf85fce12436b6034fccabc5", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d3fe826cf85fce12436b6034fccabc5");
                return;
            }
            // Dismisses the dialog and drops the reference so it is not left showing against a
            // destroyed view.
            DialogUtils.dismissDialogSafely(this.rationaleDialog);
            this.rationaleDialog = null;
            super.onDestroyView();
        }

        /**
         * Appends a fixed prompt string to rationale, then runs the shared check. If all
         * permissions are held it calls onGranted at once; otherwise the deny branch chooses
         * between a rationale dialog and a direct system request, whose answer arrives later in
         * onRequestPermissionsResult.
         */
        @TargetApi(Build.VERSION_CODES.M)
        public void requestPermissionsWithRationale(final Context context, final int requestCode, final String[] permissions, String rationale) {
            Object[] objArr = {context, new Integer(requestCode), permissions, rationale};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e95aaf43db6fb1741009f1648e5f184a", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e95aaf43db6fb1741009f1648e5f184a");
                return;
            }
            // Built once here because the dialog path needs it inside nested callbacks.
            final String rationaleMessage = rationale + context.getString(R.string.xm_sdk_confirm_ok_if_need);
            PermissionUtils.runIfPermissionsGranted(context, permissions, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "08d589fa212e99c95980df6914d4ef9d", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "08d589fa212e99c95980df6914d4ef9d");
                        return;
                    }
                    // Runs synchronously inside runIfPermissionsGranted, so the callback set by
                    // requestPermissions2 is already in place.
                    if (PermissionFragment.this.callback != null) {
                        PermissionFragment.this.callback.onGranted();
                    }
                }
            }, new PermissionDenyRunnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.permission.PermissionDenyRunnable, java.lang.Runnable
                public void run() {
                    boolean needsRationale = false;
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "3573020adc32ee8e69d4b4eab5f7f426", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "3573020adc32ee8e69d4b4eab5f7f426");
                        return;
                    }
                    if (this.missingPermissions != null && !this.missingPermissions.isEmpty()) {
                        // Show the rationale dialog first if any missing permission asks for it
                        Iterator<String> it = this.missingPermissions.iterator();
                        // Stops at the first missing permission for which the system advises a
                        // rationale, typically one the user denied before without asking not to be
                        // asked again. Example: with [CAMERA, RECORD_AUDIO] where only
                        // RECORD_AUDIO was denied earlier, the loop sets needsRationale on the
                        // second entry.
                        while (true) {
                            if (it.hasNext()) {
                                if (PermissionFragment.this.shouldShowRequestPermissionRationale(it.next())) {
                                    needsRationale = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (needsRationale) {
                            // With a rationale, the request waits for the OK button. The cancel
                            // button has no listener, so cancelling requests nothing and no
                            // callback method runs.
                            PermissionFragment.showRationaleDialog(PermissionFragment.this, context, rationaleMessage, new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override // android.content.DialogInterface.OnClickListener
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    Object[] objArr3 = {dialogInterface, new Integer(which)};
                                    ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                    if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "783105e4a71ef0e757cb4c3a0f8a12fd", 6917529027641081856L)) {
                                        PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "783105e4a71ef0e757cb4c3a0f8a12fd");
                                        return;
                                    }
                                    // Reads missingPermissions from the enclosing deny runnable at
                                    // click time, which is the list set just before that runnable
                                    // ran.
                                    String[] permissionArray = new String[missingPermissions.size()];
                                    missingPermissions.toArray(permissionArray);
                                    // When this fragment has a parent, the request goes through
                                    // the parent, so the system's answer goes to the parent's
                                    // onRequestPermissionsResult and not to this fragment's
                                    // callback.
                                    if (PermissionFragment.this.getParentFragment() != null) {
                                        PermissionFragment.this.getParentFragment().requestPermissions(permissionArray, requestCode);
                                    } else {
                                        PermissionFragment.this.requestPermissions(permissionArray, requestCode);
                                    }
                                }
                            });
                            return;
                        }
                        // No rationale is needed, so the missing permissions are requested
                        // straight away with the caller's requestCode.
                        String[] permissionArray = new String[this.missingPermissions.size()];
                        this.missingPermissions.toArray(permissionArray);
                        // Same parent routing as in the dialog's OK handler.
                        if (PermissionFragment.this.getParentFragment() != null) {
                            PermissionFragment.this.getParentFragment().requestPermissions(permissionArray, requestCode);
                            return;
                        } else {
                            PermissionFragment.this.requestPermissions(permissionArray, requestCode);
                            return;
                        }
                    }
                    // Reached only when missingPermissions is null or empty, which the call from
                    // runIfPermissionsGranted never produces.
                    ToastUtils.showToast(context, R.string.xm_sdk_no_permissions_request);
                }
            });
        }

        /**
         * Passes the system's answer, with the caller's requestCode and possibly empty arrays if
         * the request was interrupted, to the stored callback along with this fragment; allGranted
         * can judge grantResults.
         */
        @Override // android.app.Fragment
        @TargetApi(Build.VERSION_CODES.M)
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Object[] objArr = {new Integer(requestCode), permissions, grantResults};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3492ef72b47ab0c0e470622e8719a1af", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3492ef72b47ab0c0e470622e8719a1af");
                return;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (this.callback != null) {
                this.callback.onResult(this, requestCode, permissions, grantResults);
            }
        }

        /**
         * Shows an alert with the message, where OK runs onClickListener and Cancel only closes
         * it. If the previous dialog is still showing, the call returns and the new listener is
         * dropped, so two quick deny paths produce only one dialog.
         */
        private void showDialog(Context context, String message, DialogInterface.OnClickListener onClickListener) {
            Object[] objArr = {context, message, onClickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b17c1eed92b5c112c0751f8468efe757", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b17c1eed92b5c112c0751f8468efe757");
            } else if (this.rationaleDialog != null && this.rationaleDialog.isShowing()) {
            } else {
                // Keeping the reference lets onDestroyView dismiss the dialog and lets the next
                // call see whether it is still showing.
                this.rationaleDialog = new android.support.v7.app.AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage(message).setPositiveButton(R.string.xm_sdk_btn_ok, onClickListener).setNegativeButton(R.string.xm_sdk_btn_cancel, null).create();
                DialogUtils.showDialogSafely(this.rationaleDialog, context);
            }
        }
    }
}
