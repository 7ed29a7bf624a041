/*
 * Pairs a password with an int rememberPwd in a final, read-only holder; both values are fixed at
 * construction and are only read back through the getters.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountSavingInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String password;
    private int rememberPwd;

    public AccountSavingInfo(String password, int rememberPwd) {
        // When PatchProxy takes the call, the constructor returns early and leaves password null
        // and rememberPwd 0.
        if (PatchProxy.isSupport(new Object[]{password, new Integer(rememberPwd)}, this, changeQuickRedirect, false, "2324b85a457b58194164babf5776968f", 6917529027641081856L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{password, new Integer(rememberPwd)}, this, changeQuickRedirect, false, "2324b85a457b58194164babf5776968f", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.password = password;
        this.rememberPwd = rememberPwd;
    }

    public final String getPassword() {
        return this.password;
    }

    public final int getRememberPwd() {
        return this.rememberPwd;
    }
}
