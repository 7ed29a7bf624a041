/*
 * Holds account, password, an optional encryptionKey and a RiskRuleLoginContext; the two
 * constructors differ only in whether encryptionKey is set.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class PwdLoginRequest {

    private String account;
    private String password;
    private RiskRuleLoginContext context;
    /**
     * Stays null when the three-argument constructor is used, until setEncryptionKey assigns it.
     */
    private String encryptionKey;

    public PwdLoginRequest(String account, String password, RiskRuleLoginContext context) {
        this.account = account;
        this.password = password;
        this.context = context;
    }

    /**
     * Parameter order is account, password, encryptionKey, context; since password and
     * encryptionKey are both strings, passing them swapped compiles without error.
     */
    public PwdLoginRequest(String account, String password, String encryptionKey, RiskRuleLoginContext context) {
        this.account = account;
        this.encryptionKey = encryptionKey;
        this.password = password;
        this.context = context;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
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
