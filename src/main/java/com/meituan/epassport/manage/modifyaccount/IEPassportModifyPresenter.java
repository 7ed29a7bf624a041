/*
 * Presenter contract: IBasePresenter's lifecycle hooks plus a login-name change request.
 */
package com.meituan.epassport.manage.modifyaccount;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportModifyPresenter extends IBasePresenter {
    void changeAccount(String newLoginName);
}
