/*
 * The constructor takes mistssoid first and phoneNumber last, the reverse of
 * SendIamSmsCaptchaRequest, so the arguments must be passed in this order.
 */
package com.meituan.ssologin.entity.request;

/**
 * Request body that checks the SMS code sent to bind a phone number.
 */
public class VerifyIamSmsCaptchaRequest {

    private String mistssoid;
    private String verifyCode;
    private String phoneNumber;

    public VerifyIamSmsCaptchaRequest(String mistssoid, String verifyCode, String phoneNumber) {
        this.mistssoid = mistssoid;
        this.verifyCode = verifyCode;
        this.phoneNumber = phoneNumber;
    }
}
