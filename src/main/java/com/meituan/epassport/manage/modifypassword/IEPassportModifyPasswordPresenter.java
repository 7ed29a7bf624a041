/*
 * The contract the change-password fragment calls to send old and new passwords, on top of the
 * lifecycle hooks from IBasePresenter.
 */
package com.meituan.epassport.manage.modifypassword;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportModifyPasswordPresenter extends IBasePresenter {

  /**
   * 修改密码
   *
   * @param oldPassword 旧密码
   * @param newPassword 新密码
   */
  void changePassword(String oldPassword, String newPassword);

}
