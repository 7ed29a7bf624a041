/*
 * Holds account, password and a RiskRuleLoginContext, each set by the constructor and exposed
 * through a getter and setter.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class PwdAuthRequest {

    private String account;
    /**
     * Stored exactly as passed; nothing here encodes or masks it, and unlike PwdLoginRequest, this
     * class has no encryptionKey to go with it.
     */
    private String password;
    private RiskRuleLoginContext context;

    public PwdAuthRequest(String account, String password, RiskRuleLoginContext context) {
        this.account = account;
        this.password = password;
        this.context = context;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }
}
