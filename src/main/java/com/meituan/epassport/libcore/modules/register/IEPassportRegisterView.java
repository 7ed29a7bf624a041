/*
 * Callbacks a registration screen receives from its presenter: a success and a failure method each
 * for registration and for SMS sending.
 */
package com.meituan.epassport.libcore.modules.register;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.modules.login.model.User;

public interface IEPassportRegisterView extends IView {
    void onRegisterFailed(Throwable exception);

    void onRegisterSuccess(User user);

    void onSendSmsSuccess();

    void onSendSmsFailed(Throwable exception);
}
