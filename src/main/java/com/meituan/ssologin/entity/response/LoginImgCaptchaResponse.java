/*
 * Carries code and msg like the other login answers, rather than status and error, plus data with
 * the Base64 picture. Check getData for null before reading the captcha.
 */
package com.meituan.ssologin.entity.response;

/**
 * A login picture captcha: the picture in Base64.
 */
public class LoginImgCaptchaResponse {

    private int code;
    private String msg;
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

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
