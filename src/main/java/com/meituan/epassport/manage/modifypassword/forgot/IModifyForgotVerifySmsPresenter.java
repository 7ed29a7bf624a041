/*
 * Presenter contract for the SMS step: fetch phone info, send an SMS code, then verify it.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.IBasePresenter;

public interface IModifyForgotVerifySmsPresenter extends IBasePresenter {
    void verifySms(int interCode, String phone, String smsCode);

    void sendSms(int interCode, String phone);

    void getPhoneInfo();
}
