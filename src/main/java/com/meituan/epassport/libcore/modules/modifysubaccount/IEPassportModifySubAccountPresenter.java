/*
 * Declares the sub-account operations a presenter offers: loading one sub-account's details and
 * changing its phone, profile, name or password.
 */
package com.meituan.epassport.libcore.modules.modifysubaccount;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportModifySubAccountPresenter extends IBasePresenter {

    void querySubAccountInfo(String subAccountId);

    void modifySubAccountPhone(String username, int areacode, String phone);

    void modifySubAccount(String sId, String psw, String nickname, int empNo, String descinfo);

    /**
     * Same as the overload above, with an added mail field.
     */
    void modifySubAccount(String sId, String psw, String nickname, String mail, int empNo, String descinfo);

    void modifySubAccountName(String username, String nickname);

    void modifySubAccountPassword(String username, String password);
}
