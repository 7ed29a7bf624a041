/*
 * Presenter contract adding an account-change request to IBasePresenter.
 */
package com.meituan.epassport.libcore.modules.modifyaccount;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportModifyPresenter extends IBasePresenter {
    void changeAccount(String newlogin);
}
