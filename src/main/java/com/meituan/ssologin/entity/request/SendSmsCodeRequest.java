/*
 * Holds mobile, account and a RiskRuleLoginContext set by the constructor, each with a getter and
 * setter.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class SendSmsCodeRequest {

    private String mobile;

    private String account;

    private RiskRuleLoginContext context;

    /**
     * mobile and account are both strings, so swapping them at a call site compiles without error;
     * values are stored unchecked, null included.
     */
    public SendSmsCodeRequest(String mobile, String account, RiskRuleLoginContext context) {
        this.mobile = mobile;
        this.account = account;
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
