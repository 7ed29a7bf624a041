/*
 * Holds the credentials for an account-and-password login and turns them into form fields for a
 * request. Either argument constructor first sets the inherited second-verification fields to
 * false and empty strings, then stores its own arguments, and createPostMap later reads them back
 * through the getters. Each non-trivial method starts with the same Robust check on the static
 * changeQuickRedirect: when PatchProxy.isSupport says yes, accessDispatch runs instead and the
 * rest of the body is skipped.
 */
package com.meituan.epassport.base.login.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

@Keep
public class AccountInfoNew extends BaseInfoNew {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 接口的登录名参数为login
     */
    private String login;

    private String password;

    private boolean rememberPassword;

    /**
     * Only set by the four-argument constructor or by setInterCode; otherwise it stays at the int
     * default of 0.
     */
    private int interCode;

    public AccountInfoNew() {
    }

    public AccountInfoNew(String login, String password, boolean rememberPassword) {
        super(false, "", "");
        Object[] objArr = new Object[3];
        objArr[0] = login;
        objArr[1] = password;
        // The boolean is boxed as a byte, 1 for true and 0 for false, so it can travel in the
        // Object array handed to the patch dispatch.
        objArr[2] = Byte.valueOf(rememberPassword ? (byte) 1 : (byte) 0);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b5d2f14a117ce7647499ac27d88d73a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b5d2f14a117ce7647499ac27d88d73a");
            // Returning here leaves login, password and rememberPassword at their defaults,
            // because only the super call above has already run.
            return;
        }
        this.login = login;
        this.password = password;
        this.rememberPassword = rememberPassword;
    }

    public AccountInfoNew(String login, String password, boolean rememberPassword, int interCode) {
        super(false, "", "");
        Object[] objArr = new Object[4];
        objArr[0] = login;
        objArr[1] = password;
        objArr[2] = Byte.valueOf(rememberPassword ? (byte) 1 : (byte) 0);
        objArr[3] = Integer.valueOf(interCode);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f0a1296c92e882b54aa490b627e0ce8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f0a1296c92e882b54aa490b627e0ce8");
            return;
        }
        this.login = login;
        this.password = password;
        this.rememberPassword = rememberPassword;
        this.interCode = interCode;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public int getInterCode() {
        return interCode;
    }

    public void setInterCode(int interCode) {
        this.interCode = interCode;
    }

    /**
     * Builds a new HashMap on each call with exactly three keys, where rememberPassword becomes
     * "true" or "false"; interCode and the inherited fields are not added.
     */
    public Map<String, String> createPostMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69adcf9abf3111b7814ee5163104789b", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69adcf9abf3111b7814ee5163104789b");
        }
        Map<String, String> map = new HashMap<>();
        map.put("login", getLogin());
        map.put("password", getPassword());
        map.put("rememberPassword", String.valueOf(rememberPassword));
        return map;
    }
}
