package com.meituan.epassport.manage.bindphone;

import com.meituan.epassport.base.IBasePresenter;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctPresenter;

/**
 * Description: 绑定手机号的接口
 */
public interface IEPassportRebindPhonePresenter extends IBasePresenter, IFindCustomerAcctByAcctPresenter {

    /**
     * 查询当前登录账号是否绑定手机号
     */
    void queryBindState();

    /**
     * 发送短信验证码到旧手机号
     *
     * @deprecated <p>替代用法：
     * <li>可以去掉参数，使用{@link #sendSMSCaptchaToOldPhone()} 这个方法</li></p>
     */
    @Deprecated
    void sendSMSCaptchaToOldPhone(int interCode, String phone);

    /**
     * 发送短信验证码到旧手机号
     */
    void sendSMSCaptchaToOldPhone();

    /**
     * 发送短信验证码到新手机号
     */
    void sendSMSCaptcha(int interCode, String phone);

    /**
     * 验证旧手机
     *
     * @deprecated <p>替代用法：
     * <li>可以去掉参数，使用{@link #verifyOldPhoneBySms(String)} 这个方法</li></p>
     */
    @Deprecated
    void verifyOldPhoneBySms(int interCode, String phone, String smsCode);

    /**
     * 验证旧手机
     */
    void verifyOldPhoneBySms(String smsCode);

    /**
     * 绑定手机号
     */
    void bindMobile(int interCode, String phone, String smsCode);

    /**
     * 绑定手机号
     */
    void bindMobile(int interCode, String phone, String smsCode, int forceBind);
}
