/*
 * Default, do-nothing callbacks that a host can subclass to hear how adding an account ended.
 */
package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.TokenBaseModel;

/**
 * Host hook for adding an account. Returning true takes over from the default toast; the default
 * hook returns false.
 */
public class EPassportAccountAddHook {

    /**
     * AddAccountPresenter ignores the returned value: its toast and finish run either way.
     */
    public boolean onSuccess(FragmentActivity activity, TokenBaseModel model) {
        return false;
    }

    public boolean onFailure(FragmentActivity activity, Throwable throwable) {
        return false;
    }
}
