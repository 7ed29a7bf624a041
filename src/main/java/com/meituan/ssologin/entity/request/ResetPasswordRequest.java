/*
 * Holds the account, the new password, the SMS verification code and the device id, all fixed at
 * construction. No getters exist, so only serialization reads the values.
 */
package com.meituan.ssologin.entity.request;

/**
 * Request body of a password reset with an SMS code.
 */
public class ResetPasswordRequest {

    private String account;
    private String password;
    private String verifyCode;
    private String deviceId;

    public ResetPasswordRequest(String account, String password, String verifyCode, String deviceId) {
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
        this.deviceId = deviceId;
    }
}
