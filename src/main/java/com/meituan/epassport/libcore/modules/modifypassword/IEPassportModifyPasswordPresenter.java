/*
 * Presenter contract for the modify-password screen, adding the change request to the base
 * presenter lifecycle.
 */
package com.meituan.epassport.libcore.modules.modifypassword;

import com.meituan.epassport.base.IBasePresenter;

/**
 * Changes the signed-in account's password from the old one to a new one.
 */
public interface IEPassportModifyPasswordPresenter extends IBasePresenter {
    void changePassword(String oldPwd, String newPwd);
}
