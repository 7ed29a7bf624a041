/*
 * Overridable callbacks for success or failure in adding an account; unlike the V2 hooks, they
 * return nothing and do nothing by default.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;

public class EpassportAccountAddHook {
    public EpassportAccountAddHook() {
    }

    public void onSuccess(FragmentActivity activity, final User user) {
    }

    public void onFailure(FragmentActivity activity, final Throwable throwable) {
    }
}
