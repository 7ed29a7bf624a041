/*
 * Declares the one operation, submitting a new contact name, on top of IBasePresenter.
 */
package com.meituan.epassport.manage.modifyname;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportModifyNamePresenter extends IBasePresenter {

    /**
     * 修改联系人姓名
     */
    void changeName(String newName);

}
