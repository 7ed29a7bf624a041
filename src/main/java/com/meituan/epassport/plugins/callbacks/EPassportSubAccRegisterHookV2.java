/*
 * Overridable callbacks for the outcome of registering a sub-account; both do nothing and return
 * false by default.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.libcore.network.bean.SubAccountBean;

public class EPassportSubAccRegisterHookV2 {
    public EPassportSubAccRegisterHookV2() {
    }

    /**
     * 注册成功
     *
     * @param activity       注册页面
     * @param subAccountBean 注册成功后的结果用户信息
     */
    public boolean onRegisterSubAccSuccess(FragmentActivity activity, SubAccountBean subAccountBean) {
        return false;
    }

    /**
     * 注册失败
     */
    public boolean onRegisterSubAccFailed(FragmentActivity activity, Throwable throwable) {
        return false;
    }
}
