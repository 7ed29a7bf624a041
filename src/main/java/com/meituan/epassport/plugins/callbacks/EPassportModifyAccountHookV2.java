/*
 * Overridable callbacks for the outcome of binding or rebinding; both defaults do nothing and
 * return false, so subclasses override what they need.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

public class EPassportModifyAccountHookV2 {

    public EPassportModifyAccountHookV2() {
    }

    /**
     * 绑定或换绑成功
     */
    public boolean changeSuccess(FragmentActivity activity) {
        return false;
    }

    /**
     * 失败
     */
    public boolean changeFailed(FragmentActivity activity, Throwable throwable) {
        return false;
    }
}
