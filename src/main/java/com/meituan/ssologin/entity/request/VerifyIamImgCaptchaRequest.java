/*
 * Pairs a deviceId with a captcha string, both set by the constructor and exposed through getters
 * and setters.
 */
package com.meituan.ssologin.entity.request;

public class VerifyIamImgCaptchaRequest {

    /**
     * The device id is passed in directly here rather than through a RiskRuleLoginContext, which
     * this class does not use.
     */
    private String deviceId;
    private String captcha;

    public VerifyIamImgCaptchaRequest(String deviceId, String captcha) {
        this.deviceId = deviceId;
        this.captcha = captcha;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
