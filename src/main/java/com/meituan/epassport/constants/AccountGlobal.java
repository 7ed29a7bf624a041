/*
 * An enum singleton of plain mutable fields with no locking. Setters store and getters return,
 * with nothing copied or checked, and every value lasts until replaced or for the life of the
 * process. isERP and isServicePhone derive their answers from the stored params and are false
 * while none are set.
 */
package com.meituan.epassport.constants;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.bindphone.model.BizInfoResult;
import com.meituan.epassport.utils.EpassportPrint;

/**
 * The account module's process-wide state: the init params that AsyncFetchParam fills, the
 * host's callbacks for login, sign-up, bind phone, back press and reset password, and the values
 * that one screen hands to the next (bind-phone data, the verify bg source).
 */
public enum AccountGlobal {
    INSTANCE;

    /**
     * Public and accessed directly, unlike the other callbacks, which go through init and get
     * methods.
     */
    public EPassportSDK.IForgotCallback mIForgotCallback;

    private BizInitParams accountParams;
    private EPassportSDK.ILoginCallback loginCallback;
    private EPassportSDK.ISignUpCallback signUpCallback;
    private EPassportSDK.IBindPhoneCallback bindPhoneCallback;
    private EPassportSDK.IBackPressedCallback backPressedCallback;
    private BizInfoResult bindPhoneData;
    private int verifyBgsource;

    public void initAccountParams(BizInitParams params, boolean logDebug) {
        accountParams = params;
        // LOG_DEBUG is process-wide, so the last call decides logging for every screen.
        EpassportPrint.LOG_DEBUG = logDebug;
    }

    public BizInitParams getAccountParams() {
        return accountParams;
    }

    /** ERP accounts are the ones with a part type (sub-accounts of a tenant). */
    public boolean isERP() {
        // Any non-zero part type counts, e.g. 1 or -1; 0 means a plain account.
        return accountParams != null && accountParams.getPartType() != 0;
    }

    /** Whether the host gave a merchant service phone that error dialogs can offer to call. */
    public boolean isServicePhone() {
        // Null params, a null phone and "" all give false.
        return accountParams != null && !TextUtils.isEmpty(accountParams.getBizServicePhone());
    }

    public void initLoginCallback(EPassportSDK.ILoginCallback callback) {
        loginCallback = callback;
    }

    public EPassportSDK.ILoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void initSignUpCallback(EPassportSDK.ISignUpCallback callback) {
        signUpCallback = callback;
    }

    public EPassportSDK.ISignUpCallback getSignUpCallback() {
        return signUpCallback;
    }

    /** Drops the sign-up callback once the screen that reported to it is done. */
    public void resetSignUpCallback(Context context) {
        // The context is not used; only the field is cleared, and getSignUpCallback returns null
        // afterwards.
        signUpCallback = null;
    }

    public void initBindPhoneCallback(EPassportSDK.IBindPhoneCallback callback) {
        bindPhoneCallback = callback;
    }

    public EPassportSDK.IBindPhoneCallback getBindPhoneCallback() {
        return bindPhoneCallback;
    }

    /** Drops the bind-phone callback once the screen that reported to it is done. */
    public void resetBindPhoneCallback(Context context) {
        // As with sign-up, the context is ignored and later reads get null.
        bindPhoneCallback = null;
    }

    public void initBackPressedCallback(EPassportSDK.IBackPressedCallback callback) {
        backPressedCallback = callback;
    }

    public EPassportSDK.IBackPressedCallback getBackPressedCallback() {
        return backPressedCallback;
    }

    public void setBindPhoneData(BizInfoResult data) {
        // Nothing here clears it, so a later screen can read data left from an earlier flow.
        bindPhoneData = data;
    }

    public BizInfoResult getBindPhoneData() {
        return bindPhoneData;
    }

    public void setVerifyBgsource(int verifyBgsource) {
        // Reads 0 until first set.
        this.verifyBgsource = verifyBgsource;
    }

    public int getVerifyBgsource() {
        return verifyBgsource;
    }
}
