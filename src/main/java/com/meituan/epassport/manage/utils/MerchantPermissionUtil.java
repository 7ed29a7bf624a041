/*
 * Wraps one runtime-permission request built on the AndPermission library. The Builder gathers the
 * context, permissions, dialog texts, listeners and exit flag into one PermissionParams, and
 * build() attaches that object to a new MerchantPermissionUtil. start() builds a
 * PermissionRationale from those params and passes it, together with a granted Action and a denied
 * Action, into one chained request. On grant, any dialogs held in the rationale and setting fields
 * are dismissed and the success listener runs. On denial, a PermissionSetting dialog may be shown
 * and the error listener runs. Both dialog fields outlive a single call, so start() returns early
 * while either dialog is still showing.
 */
package com.meituan.epassport.manage.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 申请权限的包装类。调用start() 之后即开始申请权限。 逻辑处理包括： 1、前端弹窗解释权限用途，点击取消或申请。 2、授权之后回调成功，拒绝之后回调失败。 3、如果被拒绝，
 * 弹窗前往设置或退出app
 */
public class MerchantPermissionUtil {
    /**
     * Only start() assigns this field, and always with a PermissionRationale, which keeps the
     * casts below valid; it keeps its last value between calls.
     */
    private Rationale rationale = null;
    /**
     * Holds the most recent settings dialog, or null until a denial has created one.
     */
    private PermissionSetting setting = null;
    /**
     * Set by Builder.build(); if it is still null, start() returns without doing anything.
     */
    public PermissionParams params;

    public static boolean hasPermissions(Context context, String... permissions) {
        return AndPermission.b(context, permissions);
    }

    /**
     * Overload for callers that keep permissions in several arrays, so the arrays need not be
     * merged first.
     */
    public static boolean hasPermissions(Context context, String[]... permissions) {
        return AndPermission.a(context, permissions);
    }

    public void start() {
        if (params == null) {
            return;
        }

        // Stops a second request from stacking a new dialog over one that is still open from an
        // earlier start() on this instance.
        if ((setting != null && setting.isDialogVisible()) || (rationale != null && ((PermissionRationale) rationale)
                .isDialogVisible())) {
            return;
        }

        // A fresh rationale is made on every start; it takes mRationaleBtnMsg, while the settings
        // dialog below takes mBtnMsg, and both share mMessage.
        rationale = new PermissionRationale(params.mMessage, params.mRationaleBtnMsg, params.isExit);
        AndPermission.a(params.mContext).a().a(params.mPermissions).a(rationale).a(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // Both dialogs are dismissed before success is reported, so no dialog from an
                // earlier round stays on screen after the grant.
                if (setting != null) {
                    setting.dialogDismiss();
                }

                if (rationale != null) {
                    ((PermissionRationale) rationale).dialogDismiss();
                }

                if (params.mSuccessListener != null) {
                    params.mSuccessListener.getSuccessPermission();
                }
            }
        }).b(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data) {
                // The settings dialog is offered only for permissions refused for good; every
                // denial is reported to the error listener.
                if (AndPermission.a(params.mContext, data)) {
                    // The old settings dialog is dismissed before the field is overwritten;
                    // otherwise it would stay visible with nothing left to dismiss it.
                    if (setting != null) {
                        setting.dialogDismiss();
                    }
                    if (AndPermission.a(params.mContext, params.mPermissions)) {
                        // The callback reads params when the user comes back, not when the dialog
                        // is built, so it sees the current settingCallBack, which may be null.
                        setting = new PermissionSetting(params.mContext, new PermissionSetting
                                .SettingBackCall() {
                            @Override
                            public void onComeBack() {
                                if (params.settingCallBack == null) {
                                    return;
                                }
                                params.settingCallBack.onCallBack();
                            }
                        }, params.isExit);
                        setting.showSetting(params.mMessage, params.mBtnMsg);
                    }
                }

                // The error listener runs right after any settings dialog is shown, not after
                // the user comes back. The return from settings goes to settingCallBack
                // instead.
                if (params.mErrorListener != null) {
                    params.mErrorListener.getErrorPermission();
                }
            }
        }).E_();
    }

    public interface OnSuccessListener {
        void getSuccessPermission();
    }

    public interface OnErrorListener {
        void getErrorPermission();
    }

    public interface SettingCallBackListener {
        void onCallBack();
    }

    public static class Builder {
        public PermissionParams mParams;

        public Builder(Context context) {
            mParams = new PermissionParams();
            // The context is stored as PlatformUtil.getViewContext returns it, and every dialog
            // and request uses it.
            mParams.mContext = PlatformUtil.getViewContext(context);
        }

        /**
         * Flattens the groups in order and keeps duplicates, e.g. {A,B},{C} gives [A,B,C]; it
         * replaces any earlier setPermission value.
         */
        public Builder setPermissions(String[]... permission) {
            List<String> list = new ArrayList<>();
            for (String[] permissions : permission) {
                list.addAll(Arrays.asList(permissions));
            }
            mParams.mPermissions = list.toArray(new String[list.size()]);
            return this;
        }

        public Builder setPermission(String... permissions) {
            // The caller's array is stored as a reference; whichever of setPermission or
            // setPermissions runs last wins.
            mParams.mPermissions = permissions;
            return this;
        }

        public Builder setSuccessListener(OnSuccessListener successListener) {
            mParams.mSuccessListener = successListener;
            return this;
        }

        public Builder setErrorListener(OnErrorListener errorListener) {
            mParams.mErrorListener = errorListener;
            return this;
        }

        public Builder setSettingCallBack(SettingCallBackListener callBack) {
            mParams.settingCallBack = callBack;
            return this;
        }

        public Builder setSettingMessage(String message) {
            mParams.mMessage = message;
            return this;
        }

        public Builder setSettingButtonText(String buttonText) {
            mParams.mBtnMsg = buttonText;
            return this;
        }

        public Builder setRationaleButtonText(String buttonText) {
            mParams.mRationaleBtnMsg = buttonText;
            return this;
        }

        public Builder setExitEnable(boolean exitEnable) {
            mParams.isExit = exitEnable;
            return this;
        }

        /**
         * The built util shares this builder's mParams object, so setter calls made after build()
         * still change that util.
         */
        public MerchantPermissionUtil build() {
            MerchantPermissionUtil permissionUtil = new MerchantPermissionUtil();
            permissionUtil.params = mParams;
            return permissionUtil;
        }
    }

    private static class PermissionParams {
        public Context mContext;
        public String[] mPermissions;
        public String mMessage;
        public String mBtnMsg;
        public String mRationaleBtnMsg;
        public OnSuccessListener mSuccessListener;
        public OnErrorListener mErrorListener;
        public SettingCallBackListener settingCallBack;
        /**
         * Defaults to true, so cancelling either dialog ends the process unless
         * setExitEnable(false) is called.
         */
        public boolean isExit = true;
    }
}
