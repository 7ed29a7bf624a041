/*
 * Callbacks the presenter uses to report whether a contact name change succeeded or failed.
 */
package com.meituan.epassport.manage.modifyname;

import com.meituan.epassport.base.ui.IView;

public interface IEPassportModifyNameView extends IView {

    /**
     * 联系人姓名变更成功
     */
    void changeSuccess();

    /**
     * 联系人姓名变更失败
     */
    void changeFailed(Throwable throwable);

}
