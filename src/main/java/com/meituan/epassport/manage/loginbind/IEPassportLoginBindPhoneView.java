package com.meituan.epassport.manage.loginbind;

import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.ui.IView;

/**
 * 登录绑定手机
 */
public interface IEPassportLoginBindPhoneView extends IView {
    /**
     * 初始化绑定的Mobile
     *
     * @param userInfo 用户信息
     * @param mTicket  token
     */
    void onInitBindInfo(AccountInfoNew userInfo, String mTicket);

    /**
     * 成功发送验证码
     */
    void onSendSMSSuccess();

    /**
     * 发送失败发送验证码
     *
     * @param throwable 异常
     */
    void onSendSMSException(Throwable throwable);

    /**
     * 成功绑定
     */
    void onBindPhoneSuccess(String interCode, String mobile);

    /**
     * 绑定失败
     *
     * @param throwable 异常
     */
    void onBindPhoneException(Throwable throwable);

    /**
     * 跳过绑定手机号码
     */
    void onSkipBind();
}
