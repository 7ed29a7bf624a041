package com.meituan.epassport.libcore.modules.modifyaccount;

import com.meituan.epassport.libcore.ui.IBasePresenter;

public interface IEPassportModifyPresenter extends IBasePresenter {
    /**
     * The value is sent as the request's "newlogin" parameter.
     */
    void changeAccount(String newlogin);
}
