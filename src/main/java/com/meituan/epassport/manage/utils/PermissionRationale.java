/*
 * Shows the explanation dialog that the permission library calls for through its Rationale
 * interface. Both buttons call back into the library's RequestExecutor; the cancel button also
 * finishes the hosting Activity and, when exit is enabled, ends the process.
 * MerchantPermissionUtil checks isDialogVisible to avoid stacked requests and calls dialogDismiss
 * on grant.
 */
package com.meituan.epassport.manage.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 前端告知用户权限的用途rationale处理
 */
public class PermissionRationale implements Rationale<List<String>> {
    private String mMsg;
    private String mBtnMsg;
    private boolean isExit;
    /**
     * Stays null until the first showRationale call; the two helper methods below treat null as
     * not showing.
     */
    public AlertDialog mDialog;

    public PermissionRationale(String message, String buttonText, boolean exitEnable) {
        mMsg = message;
        mBtnMsg = buttonText;
        isExit = exitEnable;
    }

    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor requestExecutor) {
        // The default is written back into the field, so later calls keep it even if the caller's
        // message was empty.
        if (TextUtils.isEmpty(mMsg)) {
            mMsg = "存储权限为必选项，全部开通才可正常使用APP";
        }
        if (TextUtils.isEmpty(mBtnMsg)) {
            mBtnMsg = "申请";
        }

        // Not cancelable, so back or an outside tap cannot close it; only one of the two buttons
        // can.
        mDialog = new AlertDialog.Builder(context)
                .setTitle("申请权限")
                .setMessage(mMsg)
                .setPositiveButton(mBtnMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 如果用户同意授权，则继续请求权限
                        requestExecutor.b();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 如果用户取消授权，则取消权限申请。
                        requestExecutor.c();
                        // The context is normalised first, so the Activity is finished even if the
                        // dialog was given a wrapped context.
                        Context viewContext = PlatformUtil.getViewContext(context);
                        if (viewContext instanceof Activity) {
                            ((Activity) viewContext).finish();
                        }

                        if (isExit) {
                            // Runs after finish(), and only when exit was enabled; it ends the
                            // whole process, not just the Activity.
                            System.exit(0);
                        }
                    }
                })
                .setCancelable(false).create();
        mDialog.show();
    }

    public boolean isDialogVisible() {
        if (mDialog == null) {
            return false;
        }
        return mDialog.isShowing();
    }

    public void dialogDismiss() {
        if (mDialog == null) {
            return;
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
