/*
 * Callbacks the presenter uses to report whether password verification succeeded or failed.
 */
package com.meituan.epassport.manage.customer.phoneinactive.resetpassword;

import com.meituan.epassport.base.ui.IView;

public interface ICustomerResetPasswordView extends IView{
    void onVerifySuccess();
    void onVerifyFailed(Throwable e);
}
