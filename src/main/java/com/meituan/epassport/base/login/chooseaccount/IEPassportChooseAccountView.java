/*
 * Defines the callbacks through which the presenter reports the account list and login success or
 * failure. A separate WeChat bind outcome arrives only for logins that asked for a bind and
 * returned an access token.
 */
package com.meituan.epassport.base.login.chooseaccount;

import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.ui.IView;

import java.util.List;

public interface IEPassportChooseAccountView extends IView {
    void onInitAccountList(List<NeedAcctSwitch> list);

    void onLoginException(Throwable throwable);

    void onLoginSuccess(MobileSwitchResponse mobileSwitchResponse);

    void onWxBindFail(Throwable throwable);

    void onWxBindSuccess();
}
