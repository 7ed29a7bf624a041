/*
 * No-op login hook: both overrides of EpassportAccountLoginHook ignore the activity, user and
 * exception, so login success or failure triggers nothing extra.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.modules.login.model.User;

public class DefaultLoginHook extends EpassportAccountLoginHook {
    public DefaultLoginHook() {
    }

    @Override
    public void onLoginSuccess(FragmentActivity activity, User user) {
    }

    @Override
    public void onLoginFailure(FragmentActivity activity, EpassportException throwable) {
    }
}
