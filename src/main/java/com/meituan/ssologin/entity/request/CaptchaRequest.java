/*
 * Wraps a single RiskRuleLoginContext, set once by the constructor, with no accessors.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class CaptchaRequest {

    private RiskRuleLoginContext context;

    public CaptchaRequest(RiskRuleLoginContext context) {
        this.context = context;
    }
}
