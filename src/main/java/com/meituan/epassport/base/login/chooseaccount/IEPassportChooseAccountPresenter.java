/*
 * Declares what the choose-account screen can ask for: show the candidate accounts, log in with
 * the chosen one, or log in and then bind WeChat with a code.
 */
package com.meituan.epassport.base.login.chooseaccount;

import com.meituan.epassport.base.IBasePresenter;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.NeedAcctSwitch;

import java.util.List;

public interface IEPassportChooseAccountPresenter extends IBasePresenter {
    void chooseAccountLoginAndBindWX(MobileInfoNew mobileInfoNew, String ticket, String wxCode);

    void chooseAndLogin(MobileInfoNew mobileInfoNew, String ticket);

    void setAccountListData(List<NeedAcctSwitch> list);
}
