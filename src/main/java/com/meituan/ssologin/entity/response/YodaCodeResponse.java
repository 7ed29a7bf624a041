/*
 * Outer code and msg, plus a Data holding either a request code or a page URL. getData and both of
 * its fields may be null, so check which one was filled before use.
 */
package com.meituan.ssologin.entity.response;

/**
 * A verification request code for the yoda SDK, or the page to open instead.
 */
public class YodaCodeResponse {

    private int code;
    private String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The request code and page.
     */
    public static class Data {

        private String requestCode;
        private String url;

        public String getRequestCode() {
            return requestCode;
        }

        public String getUrl() {
            return url;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
