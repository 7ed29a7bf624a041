/*
 * Default callback for the choose-account login, which gets a MobileSwitchResponse on success or a
 * Throwable on failure; both hooks return false unless a subclass overrides them.
 */
package com.meituan.epassport.base.login;

import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.robust.ChangeQuickRedirect;

public class EPassportChoseAccountLoginCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean onLoginSuccess(MobileSwitchResponse mobileSwitchResponse) {
        return false;
    }

    public boolean onLoginFailure(Throwable throwable) {
        return false;
    }
}
