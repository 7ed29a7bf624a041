/*
 * Holds a serializable logout response made of a single result string, read and written through a
 * plain getter and setter.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class LogoutResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String result;

    /**
     * The constructor sets nothing itself; it only hands off to PatchProxy.accessDispatch when a
     * redirect is registered, so result starts null.
     */
    public LogoutResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f6f101f2d24f87770613cb8c6bb7cb3", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f6f101f2d24f87770613cb8c6bb7cb3", new Class[0], Void.TYPE);
        }
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
