/*
 * Base login callback with a method per login event (account or WX login success and failure, link
 * clicks, SMS results, unknown account), every one returning false and doing nothing else. A
 * subclass overrides the events it needs and is registered through EPassportSdkPlugins, whose
 * getter falls back to a plain instance of this class.
 */
package com.meituan.epassport.base.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class EPassportLoginHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean onLoginSuccess(FragmentActivity fragmentActivity, TokenBaseModel tokenBaseModel) {
        return false;
    }

    /**
     * The two onLoginSuccess overloads are independent; neither calls the other, so a subclass
     * overriding only one leaves the other returning false.
     */
    public boolean onLoginSuccess(FragmentActivity fragmentActivity, TokenBaseModel tokenBaseModel,int accountType,String mobile) {
        return false;
    }

    public boolean onLoginFailure(FragmentActivity fragmentActivity, Throwable e) {
        return false;
    }

    public boolean onWXLoginSuccess(FragmentActivity fragmentActivity, TokenBaseModel tokenBaseModel) {
        return false;
    }

    public boolean onWXLoginFailed(FragmentActivity fragmentActivity, Throwable e) {
        return false;
    }

    public boolean onRegisterClick(FragmentActivity fragmentActivity) {
        return false;
    }

    public boolean onAccountAndPasswordForgetClick(FragmentActivity fragmentActivity) {
        return false;
    }

    public boolean onPasswordForgetClick(FragmentActivity fragmentActivity) {
        return false;
    }

    public boolean onSendSmsSuccess(FragmentActivity fragmentActivity) {
        return false;
    }

    public boolean onSendSmsFailure(FragmentActivity fragmentActivity, Throwable e) {
        return false;
    }

    public boolean onAccountNotExisted(FragmentActivity fragmentActivity, String text) {
        return false;
    }

}
