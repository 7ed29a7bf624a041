/*
 * Contract for a registration presenter: request an SMS code for a mobile number, then register
 * using it.
 */
package com.meituan.epassport.libcore.modules.register;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportRegisterPresenter extends IBasePresenter {

    void sendSms(int interCode, String mobile);

    void register(String name, int interCode, String mobile, String message, String pwd);
}
