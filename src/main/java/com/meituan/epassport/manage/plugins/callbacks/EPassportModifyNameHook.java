/*
 * Base class a host extends to be told whether renaming the account worked; overriding one
 * callback leaves the other at its default.
 */
package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * Host hook for changing the account's name. Returning true takes over from the default toast
 * and finish; the default hook returns false.
 */
public class EPassportModifyNameHook {

    public boolean changeSuccess(FragmentActivity activity) {
        return false;
    }

    public boolean changeFailed(FragmentActivity activity, Throwable throwable) {
        return false;
    }
}
