/*
 * Overridable callbacks for the registration flow: the SMS send outcome and then the registration
 * outcome. Per the documented return value, true means the callback intercepted the business
 * handling; each default returns false and leaves it untouched.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;

public class EPassportRegisterHookV2 {
    public EPassportRegisterHookV2() {
    }

    /**
     * 短信发送成功
     *
     * @return 是否拦截了业务
     */
    public boolean onSendSmsSuccess(FragmentActivity baseFragmentActivity) {
        return false;
    }

    /**
     * 短信发送失败
     */
    public boolean onSendSmsFailed(FragmentActivity baseFragmentActivity, @Nullable Throwable throwable) {
        return false;
    }

    /**
     * 注册成功
     */
    public boolean onRegisterSuccess(FragmentActivity baseFragmentActivity, User user) {
        return false;
    }

    /**
     * 注册失败
     */
    public boolean onRegisterFailed(FragmentActivity baseFragmentActivity, @Nullable Throwable throwable) {
        return false;
    }
}
