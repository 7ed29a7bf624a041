/*
 * Callbacks for the SMS step: a success and a failure method each for verifying, for sending SMS
 * and for fetching phone info, the last delivering a BizInfoResult.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;

public interface IModifyForgotVerifySmsView extends IView {
    void onVerifySmsSuccess();

    void onVerifySmsFailed(Throwable e);

    void onSendSmsSuccess();

    void onSendSmsFailed(Throwable e);

    void onGetPhoneInfoSuccess(BizInfoResult bizInfoResult);

    void onGetPhoneInfoFailed(Throwable e);
}
