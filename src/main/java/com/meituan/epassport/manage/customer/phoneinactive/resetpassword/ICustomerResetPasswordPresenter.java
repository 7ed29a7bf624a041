/*
 * Presenter contract: start password verification for an account, plus the IBasePresenter
 * lifecycle hooks.
 */
package com.meituan.epassport.manage.customer.phoneinactive.resetpassword;

import com.meituan.epassport.base.IBasePresenter;

public interface ICustomerResetPasswordPresenter extends IBasePresenter{
    void verifyPassword(String accountId, String password);
}
