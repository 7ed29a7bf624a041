/*
 * Carries a server error code and message as an unchecked exception, plus an optional captcha
 * token, masked mobile and request code that are set through setters after construction.
 * getErrorMsg and toastError both start from the stored message but replace it for code 1001 in
 * ERP mode, each under its own condition.
 */
package com.meituan.epassport.network.errorhanding;

import android.content.Context;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.base.utils.ToastUtil;

public class ServerException extends RuntimeException {
    /**
     * These fields shadow Throwable's message: the constructor never passes error to super, so
     * Throwable.getMessage() returns null and callers must read the field or getErrorMsg.
     */
    public int code;
    public String message;

    private String mCaptchaToken;
    private String maskMobile;
    private String requestCode;

    public ServerException(final int code, final String error) {
        this.code = code;
        this.message = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public String getCaptchaToken() {
        return mCaptchaToken;
    }

    public void setCaptchaToken(String captchaToken) {
        mCaptchaToken = captchaToken;
    }

    public String getErrorMsg() {
        String errorMsg = message;

        // 处理ERP用户登录
        if ((errorMsg == null || !errorMsg.contains(".")) && code == 1001) {
            if (AccountGlobal.INSTANCE.isERP() && BizThemeManager.THEME.isShowTenant()) {
                errorMsg = "商户编号、账号或密码错误";
            }
        }

        return errorMsg;
    }

    public int getErrorCode() {
        return code;
    }

    public String toastError(Context context) {
        // A null context yields an empty string and no toast.
        if (context == null) {
            return "";
        }

        String errorMsg = message;
        // Unlike getErrorMsg, this ignores the message content and the theme, and uses a string
        // resource.
        if (code == 1001 && AccountGlobal.INSTANCE.isERP()) {
            errorMsg = context.getString(R.string.biz_account_error_erp);
        }
        ToastUtil.show(context, errorMsg);
        return errorMsg;
    }

    @Override
    public String toString() {
        return "ServerException{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", mCaptchaToken='" + mCaptchaToken + '\'' +
                ", maskMobile='" + maskMobile + '\'' +
                ", requestCode='" + requestCode + '\'' +
                '}';
    }
}
