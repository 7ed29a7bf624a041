/*
 * Holds ssoid, ba_client_id and account, fixed by the constructor; the class declares no getters
 * or setters.
 */
package com.meituan.ssologin.entity;

public class LoginResult {

    private String ssoid;
    private String ba_client_id;
    private String account;


    public LoginResult(String ssoid, String ba_client_id, String account) {
        this.ssoid = ssoid;
        this.ba_client_id = ba_client_id;
        this.account = account;
    }
}
