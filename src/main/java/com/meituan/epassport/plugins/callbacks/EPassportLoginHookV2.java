/*
 * Overridable callbacks for the login flow: forgotten tenant, password or both, the SMS send
 * outcome and the login outcome. Every method does nothing and returns false, so a subclass
 * overrides only the events it handles.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;

public class EPassportLoginHookV2 {
    public EPassportLoginHookV2() {
    }

    public boolean onTenantForgetClick(FragmentActivity activity) {
        return false;
    }

    public boolean onPasswordForgetClick(FragmentActivity activity) {
        return false;
    }

    public boolean onAccountAndPasswordForgetClick(FragmentActivity activity) {
        return false;
    }

    public boolean onSendSmsSuccess(FragmentActivity activity) {
        return false;
    }

    /**
     * 发送短信请求失败，回调
     */
    public boolean onSendSmsFailure(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    /**
     * 登录成功时会调用
     */
    public boolean onLoginSuccess(FragmentActivity activity, User user) {
        return false;
    }

    /**
     * Receives a plain Throwable, unlike DefaultLoginHook, whose failure callback takes an
     * EpassportException.
     */
    public boolean onLoginFailure(FragmentActivity activity, Throwable throwable) {
        return false;
    }
}
