/*
 * Request object for login steps, built through one of three constructors that each fill a
 * different subset of fields; the fields a constructor skips stay null until their setters run.
 * Every constructor takes a RiskRuleLoginContext and an account.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class LoginUserVO {

    private RiskRuleLoginContext context;
    private String account;
    private String associateAssistedTicket;
    private String requestCode;
    private String responseCode;
    /**
     * authStyle, clientId and tgc are never set by any constructor; only their setters fill them.
     */
    private String authStyle;
    private String clientId;
    private String tgc;

    /**
     * Minimal form: only context and account are set, and associateAssistedTicket, requestCode,
     * responseCode, authStyle, clientId and tgc all stay null.
     */
    public LoginUserVO(RiskRuleLoginContext context, String account) {
        this.context = context;
        this.account = account;
    }

    /**
     * Same as the minimal form, plus associateAssistedTicket.
     */
    public LoginUserVO(RiskRuleLoginContext context, String account, String associateAssistedTicket) {
        this.context = context;
        this.account = account;
        this.associateAssistedTicket = associateAssistedTicket;
    }

    /**
     * Argument order differs from the other two constructors: account comes first and context
     * last, with requestCode and responseCode between them as two adjacent strings that compile
     * even if swapped.
     */
    public LoginUserVO(String account, String requestCode, String responseCode, RiskRuleLoginContext context) {
        this.requestCode = requestCode;
        this.responseCode = responseCode;
        this.context = context;
        this.account = account;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAssociateAssistedTicket() {
        return associateAssistedTicket;
    }

    public void setAssociateAssistedTicket(String associateAssistedTicket) {
        this.associateAssistedTicket = associateAssistedTicket;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getAuthStyle() {
        return authStyle;
    }

    public void setAuthStyle(String authStyle) {
        this.authStyle = authStyle;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }
}
