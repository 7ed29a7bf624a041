/*
 * Lazily created singleton built with double-checked locking, exposing one tgc string that starts
 * empty.
 */
package com.meituan.ssologin.entity;

public class LoginInfo {

    private static LoginInfo instance;

    /**
     * tgc is static, so setTgc on any instance changes the value every getTgc call sees.
     */
    private static String tgc = "";

    public static LoginInfo getInstance(){
        if (instance == null){
            synchronized (LoginInfo.class){
                if (instance == null){
                    instance = new LoginInfo();
                }
            }
        }
        return instance;
    }

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        LoginInfo.tgc = tgc;
    }
}
