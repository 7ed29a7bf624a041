/*
 * Base fragment that finishes its activity at creation when the chat UI manager is not connected,
 * and otherwise supplies shared helpers. A Handler made in onCreate backs runDelayed, and
 * onDestroy clears its pending work. The confirm and settings dialogs are owned here and are
 * dismissed and dropped in onDestroyView. requestPermissionsWithRationale hands a
 * PermissionRequestTask to PermissionUtils, and that task calls back into showConfirmDialog and
 * requestPermissions on this fragment. screenDensity is static: it is refreshed on each attach and
 * shared by every instance.
 */
package com.sankuai.xm.ui.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.DensityUtil2;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.base.util.permission.PermissionUtils;
import com.sankuai.xm.chatkit.util.ChatLogger;
import com.sankuai.xm.imui.session.view.dialog.AlertDialogBuilder;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;
import com.sankuai.xm.ui.ChatUiManager;
import com.sankuai.xm.ui.R;

import java.util.HashMap;

/**
 * Fragment基类，实现统一功能，如判断用户状态、动态申请权限等
 */
public class BaseFragment2 extends Fragment {

    /**
     * Patch redirect: when PatchProxy reports that a patch applies, the method's call is
     * dispatched to it and the body after the check is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Static, so every instance and subclass sees the value read by the most recently attached
     * fragment.
     */
    public static int screenDensity;
    private Handler handler;

    private Dialog confirmDialog;
    private Dialog settingsDialog;

    private HashMap<Integer, Object> extraData;

    public BaseFragment2() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "fb8a6a855929c557a373b662aac209bd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "fb8a6a855929c557a373b662aac209bd");
            return;
        }
        extraData = new HashMap<>();
        // The handler stays null until onCreate runs, so runDelayed calls made before then drop
        // their runnable.
        handler = null;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "ec5a1bb3a519640f688754ba0ee418d8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "ec5a1bb3a519640f688754ba0ee418d8");
            return;
        }
        super.onAttach(context);

        // A null context skips the density read and leaves screenDensity at its previous value,
        // which is zero if it was never set.
        if (context == null) {
            return;
        }

        screenDensity = DensityUtil2.getScreenDensity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "21d60a48df555a5fd26731f4b71d30a8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "21d60a48df555a5fd26731f4b71d30a8");
            return;
        }
        super.onCreate(savedInstanceState);
        // When the chat UI manager is not connected, the activity is finished and handler is never
        // created. With no activity attached, this check is skipped and creation goes on normally.
        if (!ChatUiManager.getInstance().isConnected() && getActivity() != null) {
            getActivity().finish();
            return;
        }
        handler = new Handler();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "65be0eb558afe0c7fc3e311319d6452d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "65be0eb558afe0c7fc3e311319d6452d");
            return;
        }
        // Dismissing and nulling the dialogs here means the next call builds new ones against
        // whatever activity is current.
        DialogUtils.dismiss(confirmDialog);
        DialogUtils.dismiss(settingsDialog);
        confirmDialog = null;
        settingsDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3dc855a8110dc0b947595de5cd519ffb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3dc855a8110dc0b947595de5cd519ffb");
            return;
        }
        super.onDestroy();
        // handler stays null when onCreate finished the activity early
        if (handler != null) {
            // Passing null removes every pending callback and message, so runnables queued by
            // runDelayed do not run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 延迟执行
     */
    public void runDelayed(Runnable runnable, int delay) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Integer(delay)}, this, quickRedirect, false, "43e28e0dcad6698a323ff98ef6e06677", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Integer(delay)}, this, quickRedirect, false, "43e28e0dcad6698a323ff98ef6e06677");
            return;
        }
        // The delay is in milliseconds, per Handler.postDelayed.
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * 动态权限申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsWithRationale(int pendingRequestCode, String[] requiredPermissions, String rationaleResId, Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pendingRequestCode), requiredPermissions, rationaleResId, runnable}, this, quickRedirect, false, "84230a341774d3b9b55a4c4b7cd6add0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pendingRequestCode), requiredPermissions, rationaleResId, runnable}, this, quickRedirect, false, "84230a341774d3b9b55a4c4b7cd6add0");
            return;
        }
        // rationaleResId is used as literal text, not a resource id; the resource string for the
        // confirm suffix is appended to it.
        String rationale = rationaleResId + getString(R.string.xm_sdk_confirm_ok_if_need);
        // PermissionUtils receives the runnable and the task. The task carries this fragment, the
        // rationale and the request code so it can show the dialog or ask the system on the
        // fragment's behalf.
        PermissionUtils.runIfPermissionsGranted(getActivity(), requiredPermissions, runnable,
                new PermissionRequestTask(this, rationale, pendingRequestCode));
    }

    // Confirm dialog
    public void showConfirmDialog(String message, DialogInterface.OnClickListener onOkListener) {
        if (PatchProxy.isSupport(new Object[]{message, onOkListener}, this, quickRedirect, false, "9d6f3fa0787ff42438f7e1ffab1668c9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{message, onOkListener}, this, quickRedirect, false, "9d6f3fa0787ff42438f7e1ffab1668c9");
            return;
        }
        // The dialog is rebuilt on each call, so it always shows the current message and listener.
        DialogUtils.dismiss(confirmDialog);
        // Built against the current activity; the positive button runs onOkListener and the cancel
        // button gets no listener.
        confirmDialog = new AlertDialogBuilder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(message)
                .setPositiveButton(R.string.xm_sdk_btn_ok, onOkListener)
                .setNegativeButton(R.string.xm_sdk_btn_cancel, null)
                .create();
        DialogUtils.show(confirmDialog);
    }

    // Settings dialog, opens the app's details settings
    public void showSettingsDialog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, quickRedirect, false, "fa024f124e19393de60848a0990b5980", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, quickRedirect, false, "fa024f124e19393de60848a0990b5980");
            return;
        }
        // This is built only once, so a later call's message is ignored until
        // onDestroyView clears it.
        if (settingsDialog == null) {
            // The listener below is an anonymous inner class, so it reaches the fragment's
            // getActivity and startActivity.
            settingsDialog = new AlertDialogBuilder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setMessage(message)
                    .setPositiveButton(R.string.xm_sdk_setting, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "b22c8542c51c4aee3ed196655574c029", 6917529027641081856L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "b22c8542c51c4aee3ed196655574c029");
                                return;
                            }
                            // Opens the system app-details screen for this package, where
                            // permissions can be changed by hand.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            // getActivity() is read when the button is clicked, so the fragment
                            // must still be attached at that moment.
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.xm_sdk_btn_cancel, null)
                    .create();
        }
        // Shown on every call, including when the dialog was built by an earlier call.
        DialogUtils.show(settingsDialog);
    }

    public void runOnUiThreadSafely(final Runnable r) {
        if (PatchProxy.isSupport(new Object[]{r}, this, quickRedirect, false, "c43a996753cc6ed84da1c35236cb4798", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{r}, this, quickRedirect, false, "c43a996753cc6ed84da1c35236cb4798");
            return;
        }
        // Returns quietly when detached. Activity.runOnUiThread runs r at once when already on the
        // UI thread, so an exception thrown by r in that case is also caught, logged and reported
        // under the imkit tag instead of being thrown.
        try {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(r);
        } catch (Exception e) {
            ChatLogger.logException(e);
            MonitorStatistics.reportException("imkit", "BaseFragment::runOnUiThread", e);
        }
    }
}
