/*
 * Callbacks the presenter uses to report a password change's success or failure, alongside the
 * loading methods from IView.
 */
package com.meituan.epassport.manage.modifypassword;

import com.meituan.epassport.base.ui.IView;

public interface IEPassportModifyPasswordView extends IView {

  /**
   * 修改密码成功
   */
  void onModifyPasswordSuccess();

  /**
   * 修改密码失败
   */
  void onModifyPasswordFailed(Throwable throwable);

}
