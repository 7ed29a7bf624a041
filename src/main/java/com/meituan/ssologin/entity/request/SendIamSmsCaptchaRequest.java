/*
 * Fixes the phone number, verify code and mistssoid at construction. VerifyIamSmsCaptchaRequest
 * carries the same three values in a different order.
 */
package com.meituan.ssologin.entity.request;

/**
 * Request body that sends an SMS code to bind a phone number.
 */
public class SendIamSmsCaptchaRequest {

    private String phoneNumber;
    private String verifyCode;
    private String mistssoid;

    public SendIamSmsCaptchaRequest(String phoneNumber, String verifyCode, String mistssoid) {
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
        this.mistssoid = mistssoid;
    }
}
