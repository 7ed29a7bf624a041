/*
 * Callbacks through which results come back to the screen: code sending, login or sign-up, account
 * choice and WX binding.
 */
package com.meituan.epassport.base.loginandsignup;

import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

public interface IEPassportLoginOrSignUpView extends IView {

    void onSendSmsSuccess();

    void onSendSmsFailed(Throwable throwable);

    void onLoginOrSignUpSuccess(TokenBaseModel tokenBaseModel);

    void onLoginOrSignUpFailed(Throwable throwable);

    /**
     * Carries the phone login fields together with the MobileSwitchResponse, a temp-token flag and
     * a captcha value.
     */
    void onNeedChooseAccount(MobileInfoNew mobileInfoNew, MobileSwitchResponse response, boolean needTempToken, String needCaptchaValue);
    void onWxBindSuccess();

    void onWxBindFail(Throwable throwable);

}
