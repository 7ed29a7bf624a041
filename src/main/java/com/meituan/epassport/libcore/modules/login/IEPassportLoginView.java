package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.modules.login.model.User;

/**
 * 用户登录
 */
public interface IEPassportLoginView extends IView {
    /**
     * 发送短信验证码成功
     */
    void onSendSmsSuccess();
    /**
     * 发送短信验证码失败
     *
     */
    void onSendSmsFailed(Throwable e);

    /**
     * 用户登录成功
     * @param user 用户信息
     */
    void onLoginSuccess(User user);

    /**
     * 用户登录失败
     * @param e 错误异常
     */
    void onLoginFailed(Throwable e);
}
