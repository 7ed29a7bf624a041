/*
 * Sign-up presenter contract: request an SMS code, then sign up. The shorter signUp overloads let
 * the implementation choose defaults for verification type and code.
 */
package com.meituan.epassport.base.signup;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportSignUpPresenter extends IBasePresenter {
    void sendSms(int countryCode, String mobile);

    void signUp(int countryCode, String mobile, String smsCode);

    void signUp(int countryCode, String mobile, String smsCode, String verifyType);

    void signUp(int countryCode, String mobile, String smsCode, String verifyType, String code);
}
