/*
 * Single-operation presenter contract for submitting a sub-account sign-up with user name,
 * password, partner code, phone and region.
 */
package com.meituan.epassport.libcore.modules.registersubaccount;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportRegisterSubAccountPresenter extends IBasePresenter {
    void signUpSubAccount(String userName, String password, int partner, String phoneNum, String region);
}
