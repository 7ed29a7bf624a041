/*
 * Callbacks the presenter invokes when a login-name change request finishes.
 */
package com.meituan.epassport.manage.modifyaccount;

import com.meituan.epassport.base.ui.IView;

public interface IEPassportModifyAccountView extends IView {

    void changeSuccess();

    void changeFailed(Throwable e);
}
