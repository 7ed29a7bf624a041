/*
 * Outer code and msg, plus Data with the encryption key, its secret and passwordMode. getData is
 * null when the answer carried no data.
 */
package com.meituan.ssologin.entity.response;

/**
 * The key with which the password is sent: passwordMode 1 encrypts it as typed, 2 its MD5.
 */
public class EncryptionKeyResponse {

    private int code;
    private String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The key, its secret and the password mode.
     */
    public static class Data {

        private String encryptionKey;
        private String encryptionSecret;
        /**
         * An int, so a missing value reads as 0, a mode that the class comment does not name.
         */
        private int passwordMode;

        public String getEncryptionKey() {
            return encryptionKey;
        }

        public String getEncryptionSecret() {
            return encryptionSecret;
        }

        public int getPasswordMode() {
            return passwordMode;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
