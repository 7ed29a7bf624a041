/*
 * Holds the input for an SMS code check. The constructor fills account, mobile, SMS code and
 * risk-rule context, while client id, auth style and tgc start as null and are filled only through
 * their setters. Every field is read and written through plain accessors, with no validation of
 * any value.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class VerifySmsCaptchaRequest {

    /**
     * Static Robust patch hook, consulted before the constructor body runs; when it reports a
     * patch, that patch runs in place of the method's own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String account;
    private String clientId;
    private String authStyle;
    private String mobile;
    private String smsCode;
    /**
     * Stays null unless setTgc is called, because the constructor does not take it.
     */
    private String tgc;
    private RiskRuleLoginContext context;

    public VerifySmsCaptchaRequest(String account, String mobile, String smsCode, RiskRuleLoginContext context) {
        Object[] objArr = {account, mobile, smsCode, context};
        ChangeQuickRedirect changeQuickRedirect = VerifySmsCaptchaRequest.changeQuickRedirect;
        // If a patch claims this constructor, the patch receives the four arguments, and the field
        // assignments below are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bada439f74d9b01b12a1ffbbfb16675f",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bada439f74d9b01b12a1ffbbfb16675f");
            return;
        }
        this.account = account;
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.context = context;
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }
}
