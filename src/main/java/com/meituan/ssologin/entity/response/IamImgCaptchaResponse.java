/*
 * Adds a data object to the inherited status and error. Both data and its Base64 captcha string
 * are null when the answer lacked them.
 */
package com.meituan.ssologin.entity.response;

/**
 * A picture captcha of the identity service: the picture in Base64.
 */
public class IamImgCaptchaResponse extends IamBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The picture.
     */
    public static class Data {

        private String captcha;

        public String getCaptcha() {
            return captcha;
        }
    }
}
