/*
 * Serializable holder for a list of Account entries, each pairing a ticket with a login, part key
 * and part type; @Keep stops shrinking tools from renaming or removing these members.
 */
package com.meituan.epassport.manage.forgot.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AccInfo implements Serializable {
    /**
     * getList and setList return and store this exact list with no copy, so callers share and may
     * change the same instance.
     */
    private List<Account> bizAcctTicketTOS;

    @Keep
    public static class Account implements Serializable {
        public String ticket;
        public String login;
        public String part_key;
        public int part_type;

        public Account(String ticket, String login, String part_key, int part_type) {
            this.ticket = ticket;
            this.login = login;
            this.part_key = part_key;
            this.part_type = part_type;
        }
    }

    public AccInfo(List<Account> bizAcctTicketTOS) {
        this.bizAcctTicketTOS = bizAcctTicketTOS;
    }

    public List<Account> getList() {
        return bizAcctTicketTOS;
    }

    public void setList(List<Account> list) {
        bizAcctTicketTOS = list;
    }
}
