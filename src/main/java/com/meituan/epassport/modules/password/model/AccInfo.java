/*
 * Serializable wrapper around a list of Account entries, each a login, a part_key string and an
 * int part_type held in public fields. AccountInfoListPresenter delivers one to the view's
 * onAccountInfo.
 */
package com.meituan.epassport.modules.password.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class AccInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Account> list;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getList. The assignment is skipped when PatchProxy dispatches.
     */
    public AccInfo(List<Account> accountList) {
        if (PatchProxy.isSupport(new Object[]{accountList}, this, changeQuickRedirect, false, "05668edbfafdc60a8d733b938a94794e", 6917529027641081856L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{accountList}, this, changeQuickRedirect, false, "05668edbfafdc60a8d733b938a94794e", new Class[]{List.class}, Void.TYPE);
        } else {
            this.list = accountList;
        }
    }

    public List<Account> getList() {
        return this.list;
    }

    public void setList(List<Account> list) {
        this.list = list;
    }

    /**
     * Plain value with public, mutable fields, set directly in its constructor with no PatchProxy
     * check.
     */
    public static class Account {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String login;
        public String part_key;
        public int part_type;

        public Account(String login, String part_key, int part_type) {
            this.login = login;
            this.part_key = part_key;
            this.part_type = part_type;
        }
    }
}
