/*
 * Presenter contract for the reset step: resetPassword takes the interCode, the phone number and
 * the new password.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.IBasePresenter;

public interface IModifyForgotResetPasswordPresenter extends IBasePresenter {
    void resetPassword(int interCode, String phone, String password);
}
