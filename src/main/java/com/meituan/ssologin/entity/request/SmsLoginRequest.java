/*
 * Fixes the login name, its type, the SMS code and the risk context at construction. No getters
 * exist, so the values are never read back in code.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * Request body of a login with an SMS code.
 */
public class SmsLoginRequest {

    private String loginName;
    private String loginNameType;
    private String verificationCode;
    private RiskRuleLoginContext context;

    /**
     * context is a RiskRuleLoginContext, the type that DeviceUiUtils.buildRiskLoginContext
     * returns.
     */
    public SmsLoginRequest(String loginName, String loginNameType, String verificationCode, RiskRuleLoginContext context) {
        this.loginName = loginName;
        this.loginNameType = loginNameType;
        this.verificationCode = verificationCode;
        this.context = context;
    }
}
