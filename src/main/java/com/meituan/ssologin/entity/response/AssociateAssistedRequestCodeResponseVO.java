/*
 * The outer code and msg describe the call itself. data carries the ticket, its status and the
 * assisted-login page. getData returns null when the answer had no data, so check it before
 * reading the status.
 */
package com.meituan.ssologin.entity.response;

/**
 * Answer of an assisted-login ticket check: status 1 lets another account log in with the ticket.
 */
public class AssociateAssistedRequestCodeResponseVO {

    private int code;
    private String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The ticket, its status and the page of the assisted login.
     */
    public static class Data {

        /**
         * An int, so a missing status reads as 0, which never equals the 1 that allows the login.
         */
        private int status;
        private String ticket;
        private String url;

        public int getStatus() {
            return status;
        }

        public String getTicket() {
            return ticket;
        }

        public String getUrl() {
            return url;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
