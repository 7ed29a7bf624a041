/*
 * Presenter contract for adding an account from a login and password.
 */
package com.meituan.epassport.manage.addaccount;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportAddAccountPresenter extends IBasePresenter {
    void addAccount(String login, String password);
}
