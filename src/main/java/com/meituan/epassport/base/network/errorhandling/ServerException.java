/*
 * Carries an error code and message reported by the server as an unchecked exception, plus
 * optional verification details (captcha token, masked mobile, request code, ticket, verify type,
 * second-verify flag) and the response model that came with the error. Callers create it with code
 * and message, then attach the extra details through setters. getErrorMsg and getErrorCode read
 * back the same public fields. toastError shows the message to the user, swapping in a localized
 * string for code 1001 when AccountUtils.isERP() holds, and returns the text it showed.
 */
package com.meituan.epassport.base.network.errorhandling;

import android.content.Context;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.network.model.DataBaseModel;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServerException extends RuntimeException {
    /**
     * Patch redirect checked at the top of each non-trivial method; when PatchProxy.isSupport
     * reports an active patch, the call is dispatched there and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int code;
    /**
     * The message lives only in this field and is never passed to the RuntimeException
     * constructor, so the inherited getMessage() returns null; read it through getErrorMsg or this
     * field.
     */
    public String message;

    private String mCaptchaToken;
    private String maskMobile;
    private String requestCode;
    private String ticket;
    private String verifyType;
    private boolean secondVerify;
    private DataBaseModel exceptionData;

    /**
     * The implicit super() call leaves Throwable's detail message empty; code and message are only
     * set when no patch takes over the constructor.
     */
    public ServerException(int errorCode, String errorMsg) {
        Object[] args = {Integer.valueOf(errorCode), errorMsg};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "96638ba76d431037bb01fcbf2a8f1fb9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "96638ba76d431037bb01fcbf2a8f1fb9");
            return;
        }
        this.code = errorCode;
        this.message = errorMsg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestCode() {
        return this.requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getMaskMobile() {
        return this.maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public String getCaptchaToken() {
        return this.mCaptchaToken;
    }

    public void setCaptchaToken(String mCaptchaToken) {
        this.mCaptchaToken = mCaptchaToken;
    }

    public String getTicket() {
        return this.ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public boolean isSecondVerify() {
        return this.secondVerify;
    }

    public void setSecondVerify(boolean secondVerify) {
        this.secondVerify = secondVerify;
    }

    public String getVerifyType() {
        return this.verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getErrorMsg() {
        return this.message;
    }

    public int getErrorCode() {
        return this.code;
    }

    /**
     * With a null context nothing is shown and "" is returned. Otherwise the text is chosen by
     * case: code 1001 with isERP true shows and returns the epassport_account_error_erp resource,
     * while code 1001 for a non-ERP account, or any other code, shows and returns the server
     * message unchanged.
     */
    public String toastError(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5c14f46ff34c42414151cbaf19b379cb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "5c14f46ff34c42414151cbaf19b379cb");
        } else if (context == null) {
            return "";
        } else {
            String erpNotSupportMsg = this.message;
            if (this.code == 1001 && AccountUtils.isERP()) {
                erpNotSupportMsg = context.getString(R.string.epassport_account_error_erp);
            }
            ToastUtil.show(context, erpNotSupportMsg);
            return erpNotSupportMsg;
        }
    }

    public DataBaseModel getExceptionData() {
        return this.exceptionData;
    }

    public void setExceptionData(DataBaseModel exceptionData) {
        this.exceptionData = exceptionData;
    }

    /**
     * verifyType and exceptionData are not included in this text.
     */
    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, false, "ccd7c9733995c6a517716b918625a713", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, this, redirect, false, "ccd7c9733995c6a517716b918625a713") : "ServerException{code=" + this.code + ", message='" + this.message + '\'' + ", mCaptchaToken='" + this.mCaptchaToken + '\'' + ", maskMobile='" + this.maskMobile + '\'' + ", requestCode='" + this.requestCode + '\'' + ", ticket='" + this.ticket + '\'' + ",secondVerify='" + this.secondVerify + '\'' + '}';
    }
}
