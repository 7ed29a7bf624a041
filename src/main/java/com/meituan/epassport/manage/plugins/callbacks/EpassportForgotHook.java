/*
 * A single do-nothing callback the host may override for the end of the find-password flow; it
 * receives only the activity.
 */
package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * Host hook for the find-password flow. Returning true takes over from the default (finishing
 * the screen); the default hook returns false.
 */
public class EpassportForgotHook {

    public boolean onResetPasswordSuccess(FragmentActivity activity) {
        return false;
    }
}
