/*
 * Base callback whose two handlers do nothing and return false, so callers override only the
 * outcomes they need.
 */
package com.meituan.epassport.manage.loginbind;

import com.meituan.robust.ChangeQuickRedirect;

public class EPassportLoginBindPhoneCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean onBindPhoneSuccess() {
        return false;
    }

    public boolean onSkipBind() {
        return false;
    }
}
