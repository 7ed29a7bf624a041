/*
 * Holds a serializable account record: an id, a login name, an int bindMobile, a phone string and
 * an int intercode, each read and written through plain getters and setters that do no checks.
 */
package com.meituan.epassport.modules.bindphone.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class BizInfoResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int id;

    private String login;

    private int bindMobile;

    private String phone;

    private int intercode;

    /**
     * The body only asks PatchProxy whether a redirect is registered for this constructor and, if
     * so, hands the call to PatchProxy.accessDispatch; in both cases the fields keep their
     * defaults of 0 and null.
     */
    public BizInfoResult() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9917a02e79cafdb535367429c02e0f76", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9917a02e79cafdb535367429c02e0f76", new Class[0], Void.TYPE);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public int getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(int bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIntercode() {
        return intercode;
    }

    public void setIntercode(int intercode) {
        this.intercode = intercode;
    }
}
