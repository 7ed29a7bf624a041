package com.meituan.epassport.manage.loginbind;

import android.content.Intent;

import com.meituan.epassport.base.IBasePresenter;

/**
 * 登录绑定手机
 */
public interface IEPassportLoginBindPhonePresenter extends IBasePresenter {

    /**
     * 初始化绑定信息
     */
    void initBindInfo(Intent intent);

    /**
     * 发送验证码
     *
     * @param interCode 区号
     * @param mobile    手机号
     */
    void verifyPhone(int interCode, String mobile);

    /**
     * 绑定
     *
     * @param mToken    token
     * @param interCode 区号
     * @param mobile    手机号
     * @param smsCode   验证码
     */
    void bindMobile(String mToken, int interCode, String mobile, String smsCode);

    /**
     * 跳过绑定
     */
    void skipBind();
}
