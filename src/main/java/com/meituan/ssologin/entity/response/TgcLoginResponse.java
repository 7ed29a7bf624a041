/*
 * Maps the answer of the TGC login: an outer code and msg, and a Data whose fields depend on the
 * outcome. Every getter returns its field untouched, so whatever the answer lacked is null.
 * Callers should branch on code and type before reading ssoid, factorList or redirectUrl.
 */
package com.meituan.ssologin.entity.response;

import com.meituan.ssologin.entity.AuthFactor;

import java.util.List;

/**
 * Answer of a login with the stored ticket-granting cookie: the ssoid, or the factors still needed (type "auth"), or a redirect (code 302).
 */
public class TgcLoginResponse {

    private int code;
    private String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The login's result.
     */
    public static class Data {

        private String type;
        private String ssoid;
        private String tgc;
        private String account;
        private String redirectUrl;
        private String authStyle;
        /**
         * authWay holds plain way codes, while factorList holds full AuthFactor entries with a
         * name and an icon.
         */
        private List<String> authWay;
        private List<AuthFactor> factorList;
        private String mobile;
        /**
         * A plain string here, not the InterCode enum.
         */
        private String interCode;

        public String getType() {
            return type;
        }

        public String getSsoid() {
            return ssoid;
        }

        public String getTgc() {
            return tgc;
        }

        public String getAccount() {
            return account;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getAuthStyle() {
            return authStyle;
        }

        public List<String> getAuthWay() {
            return authWay;
        }

        public List<AuthFactor> getFactorList() {
            return factorList;
        }

        public String getMobile() {
            return mobile;
        }

        public String getInterCode() {
            return interCode;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
