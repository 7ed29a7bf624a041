/*
 * An immutable pair of a login and a password, set once in the constructor and only read
 * afterwards.
 */
package com.meituan.epassport.base.datastore;

/**
 * A login and the password remembered for it.
 */
public class HistoryAccountInfo {
    private String login;
    private String password;

    public HistoryAccountInfo(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
