/*
 * Callback contract a presenter uses to report each step of rebinding an account's phone number to
 * the screen: checking bind qualification, sending and verifying an SMS code for the old phone,
 * sending a code to the new phone, and the final bind. Each step has paired success and failure
 * methods, and failures carry the Throwable. It also inherits the account-lookup callbacks.
 */
package com.meituan.epassport.manage.bindphone;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;

import java.util.Map;

public interface IEPassportRebindPhoneView extends IView, IFindCustomerAcctByAcctView {
    void onBindPhoneSuccess(String loginType, String needLogout);

    void onBindPhoneFailed(Throwable e);

    /**
     * 查绑定资质失败
     */
    void onQueryBindStateFailed(Throwable e);

    /**
     * 查绑定资质成功
     */
    void onQueryBindStateSuccess(BizInfoResult result);

    void onSendSMSCaptchaToOldPhoneSuccess();

    void onSendSMSCaptchaToOldPhoneFailed(Throwable e);

    void onVerifyOldPhoneBySmsSuccess();

    void onVerifyOldPhoneBySmsFailed(Throwable e);

    /**
     * 给新手机号发送验证码成功
     */
    void onSendSMSCaptchaSuccess();

    /**
     * 给新手机号发送验证码失败
     */
    void onSendSMSCaptchaFailed(Throwable e);

    void onHaveQualificationBindSubmit(Throwable throwable);

    /**当前登录账号已经绑定了其他手机号
     * @param newPhone 要绑的手机号
     */
    void onCurrentAccountAlreadyBinded(Map<String, String> extra, String newPhone);
}
