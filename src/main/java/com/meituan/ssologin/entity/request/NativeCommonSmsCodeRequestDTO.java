/*
 * Carries mobile, account, action and a RiskRuleLoginContext, all set by the constructor; compared
 * with SendSmsCodeRequest, it adds the action field.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class NativeCommonSmsCodeRequestDTO {

    private String mobile;

    private String account;

    /**
     * Unlike the other three fields, action has no getter or setter, so from outside the class it
     * keeps the value passed to the constructor.
     */
    private String action;

    private RiskRuleLoginContext context;

    public NativeCommonSmsCodeRequestDTO(String mobile, String account, String action, RiskRuleLoginContext context) {
        this.mobile = mobile;
        this.account = account;
        this.action = action;
        this.context = context;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }
}
