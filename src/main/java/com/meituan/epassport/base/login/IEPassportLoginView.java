/*
 * Callbacks through which the login presenter reports outcomes to the screen: success with a token
 * model, an unknown account, a need to choose an account or bind a phone, failure, the result of
 * sending a verification code, and the success or failure of binding a third-party account.
 */
package com.meituan.epassport.base.login;

import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

/**
 * Each failure callback carries the Throwable that caused it, leaving the screen to decide how to
 * show it.
 */
public interface IEPassportLoginView extends IView {

    /**
     * 登录成功，可进入 App
     */
    void onLoginSuccess(TokenBaseModel tokenBaseModel);

    /**
     * 使用用户名密码登录时账号不存在的回调
     *
     * @param original 用户输入的账号
     */
    void accountNotExisted(String original);

    /**
     * 需要选择账号时回调至此方法
     */
    void onNeedChooseAccount(MobileInfoNew mobileInfoNew, MobileSwitchResponse tokenBaseModel, boolean allowPhone, String profile);

    /**
     * 当前第三方账户未绑定手机号时，回调至此
     */
    void onNeedBindPhone(AccountInfoNew accountInfoNew, String tokenTransId);

    /**
     * 登录失败则进入该回调
     *
     * @param throwable 异常
     */
    void onLoginFailed(Throwable throwable);

    /**
     * 发送验证码成功则进入该回调
     */
    void onSendSmsSuccess();

    /**
     * 发送验证码失败
     *
     * @param throwable 错误
     */
    void onSendSmsFailed(Throwable throwable);

    /**
     * 第三方账号绑定成功
     */
    void onWxBindSuccess();

    /**
     * 第三方账号绑定失败
     *
     * @param throwable 绑定第三方账号错误异常
     */
    void onWxBindFail(Throwable throwable);
}
