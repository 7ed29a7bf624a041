/*
 * Describes one account offered for switching: a ticket, login, display name, last-login time as
 * text, its business lines and a master flag. Values come from the six-argument constructor, which
 * is the only constructor, or from the setters, and the getters return them as stored.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@Keep
public class NeedAcctSwitch implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String ticket;
    private String login;
    private String name;
    private String lastLoginTime;
    private List<String> bizLines;
    private boolean master;

    public String getTicket() {
        return ticket;
    }

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    /**
     * getLasLoginTime and setLasLoginTime read and write lastLoginTime; the time stays a string
     * and is never parsed here.
     */
    public String getLasLoginTime() {
        return lastLoginTime;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this object.
     */
    public List<String> getBizLines() {
        return bizLines;
    }

    public boolean isMaster() {
        return master;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLasLoginTime(String lasLoginTime) {
        this.lastLoginTime = lasLoginTime;
    }

    public void setBizLines(List<String> bizLines) {
        this.bizLines = bizLines;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public NeedAcctSwitch(String ticket, String login, String name, String lastLoginTime,
                          List<String> bizLines, boolean master) {
        // The patch argument array holds objects, so master is packed as a Byte: 1 for true and 0
        // for false.
        Object[] objArr = {ticket, login, name, lastLoginTime, bizLines, Byte.valueOf(master ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8eaa94021ccf4533e4a02ab96dd8e542", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8eaa94021ccf4533e4a02ab96dd8e542");
            return;
        }
        this.ticket = ticket;
        this.login = login;
        this.name = name;
        this.lastLoginTime = lastLoginTime;
        this.bizLines = bizLines;
        this.master = master;
    }
}
