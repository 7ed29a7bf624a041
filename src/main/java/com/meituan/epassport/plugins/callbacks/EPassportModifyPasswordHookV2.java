/*
 * Overridable callbacks for the success or failure of a password change; both do nothing and
 * return false by default.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

public class EPassportModifyPasswordHookV2 {
    public EPassportModifyPasswordHookV2() {
    }

    public boolean onModifyPasswordSuccess(FragmentActivity activity) {
        return false;
    }

    public boolean onModifyPasswordFailed(FragmentActivity activity, Throwable throwable) {
        return false;
    }
}
