/*
 * Holds the login name, the way and code of the passed factor, and the risk context. All four are
 * fixed once in the constructor and are never read back in code.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * Request body that trusts this device after an authentication factor was passed.
 */
public class NativeTrustedDeviceDTO {

    private String loginName;
    private String authWay;
    private String authCode;
    private RiskRuleLoginContext context;

    /**
     * context is of the type that DeviceUiUtils.buildRiskLoginContext builds.
     */
    public NativeTrustedDeviceDTO(String loginName, String authWay, String authCode, RiskRuleLoginContext context) {
        this.loginName = loginName;
        this.authWay = authWay;
        this.authCode = authCode;
        this.context = context;
    }
}
