/*
 * Shows the dialog that leads the user to the system settings after a denial. Pressing the
 * positive button opens settings through an AndPermission chain and passes in a Setting.Action.
 * That action forwards to the SettingBackCall, which MerchantPermissionUtil wires to its
 * settingCallBack. The cancel button finishes the hosting Activity and, when exit is enabled, ends
 * the process. MerchantPermissionUtil owns each instance; it checks isDialogVisible before
 * starting a new request and dismisses the dialog on grant or before replacing it.
 */
package com.meituan.epassport.manage.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

/**
 * 如果用户拒绝权限，则显示此框引导前往设置
 */
public class PermissionSetting {
    /**
     * Used both to build the dialog and to start the settings request.
     */
    private Context mContext;
    private AlertDialog mDialog;
    private SettingBackCall settingListener;
    /**
     * Copied from PermissionParams.isExit, which defaults to true.
     */
    private boolean isExit;

    public PermissionSetting(Context context, SettingBackCall listener, boolean exitEnable) {
        this.mContext = context;
        this.settingListener = listener;
        this.isExit = exitEnable;
    }

    public void showSetting(String message, String buttonText) {
        String msg;
        String btnText;
        // Unlike PermissionRationale, the defaults live in locals, so the fields stay unchanged
        // and each call re-checks its arguments.
        if (TextUtils.isEmpty(message)) {
            msg = "存储权限为必选项，全部开通才可正常使用APP，请到设置中开启";
        } else {
            msg = message;
        }

        if (TextUtils.isEmpty(buttonText)) {
            btnText = "设置";
        } else {
            btnText = buttonText;
        }

        // Each call replaces mDialog, and the dialog cannot be cancelled, so only its buttons
        // close it.
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle("权限申请")
                .setMessage(msg)
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 如果用户同意去设置：
                        AndPermission.a(mContext)
                                .a()
                                .a()
                                .a(new Setting.Action() {
                                    @Override
                                    public void onAction() {
                                        // A null listener is allowed; returning from settings then
                                        // does nothing here.
                                        if (settingListener == null) {
                                            return;
                                        }
                                        settingListener.onComeBack();
                                    }
                                }).b();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 如果用户不同意去设置：
                Context viewContext = PlatformUtil.getViewContext(mContext);
                if (viewContext instanceof Activity) {
                    ((Activity) viewContext).finish();
                }
                if (isExit) {
                    // Runs after finish() and only when exit is enabled; it ends the whole
                    // process.
                    System.exit(0);
                }
            }
        })
                .setCancelable(false).create();
        mDialog.show();
    }

    /**
     * Safe to call before showSetting or after the dialog has closed; it dismisses only a dialog
     * that is showing.
     */
    public void dialogDismiss() {
        if (mDialog == null) {
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isDialogVisible() {
        if (mDialog == null) {
            return false;
        }
        return mDialog.isShowing();
    }


    /**
     * Implemented in MerchantPermissionUtil to run the caller's settingCallBack when the user
     * comes back.
     */
    public interface SettingBackCall {
        void onComeBack();
    }
}
