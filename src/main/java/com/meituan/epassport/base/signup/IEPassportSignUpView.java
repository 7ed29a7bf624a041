/*
 * Callbacks through which the presenter reports each SMS-code and sign-up outcome: success, or the
 * error that caused failure.
 */
package com.meituan.epassport.base.signup;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

public interface IEPassportSignUpView extends IView {
    void onSendSmsSuccess();

    void onSendSmsFailed(Throwable e);

    void onSignUpSuccess(TokenBaseModel data);

    void onSignUpFailed(Throwable throwable);
}
