/*
 * Generic reply envelope mapped from JSON by Gson, holding a data payload and/or an Error.
 * isSuccess requires both a missing error and present data, so a reply with neither counts as a
 * failure. getErrorMsg and getErrorCode return fallbacks when no error is present. The nested
 * Error mirrors the server's error object, with several keys renamed through SerializedName.
 */
package com.meituan.epassport.network.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.epassport.libcore.network.bean.VerifyTO;

import java.io.Serializable;

public class BizApiResponse<T> implements Serializable {

    private T data = null;
    private Error error = null;

    public BizApiResponse() {
    }

    public BizApiResponse(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * For example, data null and error null gives false, as does data present together with an
     * error.
     */
    public boolean isSuccess() {
        return error == null && data != null;
    }

    /**
     * Returns defaultMsg when the error is missing or its message is null or empty; a
     * whitespace-only message is returned unchanged.
     */
    public String getErrorMsg(@NonNull final String defaultMsg) {
        if (error == null || error.getMessage() == null ||
                error.getMessage().length() == 0) {
            return defaultMsg;
        }

        return error.getMessage();
    }

    public int getErrorCode() {
        // 0 means either no error or a real error code of 0; the two can't be told apart here.
        return error == null ? 0 : error.getCode();
    }

    /**
     * Gson fills these fields directly, and the constructors serve code that builds an error
     * locally.
     */
    public static class Error implements Serializable {
        @SerializedName("captcha_v_token")
        private String captchaToken;
        private int code;
        @SerializedName("maskmobile")
        private String maskMobile;
        /**
         * Fields without SerializedName map by their field name under whatever naming policy the
         * Gson instance uses.
         */
        private String message;
        private String type;
        @SerializedName("request_code")
        private String requestCode;
        @SerializedName("verifyTO")
        private VerifyTO verifyTO;

        public Error(String captchaToken, int code, String maskMobile, String message, String type, String requestCode) {
            this.captchaToken = captchaToken;
            this.code = code;
            this.maskMobile = maskMobile;
            this.message = message;
            this.type = type;
            this.requestCode = requestCode;
        }

        /**
         * Leaves requestCode and verifyTO null.
         */
        public Error(String captchaToken, int code, String maskMobile, String message, String type) {
            this.captchaToken = captchaToken;
            this.code = code;
            this.maskMobile = maskMobile;
            this.message = message;
            this.type = type;
            this.requestCode = null;
        }

        /**
         * No-argument constructor, which Gson uses when it is present.
         */
        public Error() {
        }

        public String getRequestCode() {
            return requestCode;
        }

        public void setRequestCode(String requestCode) {
            this.requestCode = requestCode;
        }

        public String getMaskMobile() {
            return maskMobile;
        }

        public void setMaskMobile(String maskMobile) {
            this.maskMobile = maskMobile;
        }

        public String getCaptchaToken() {
            return captchaToken;
        }

        public void setCaptchaToken(String captchaToken) {
            this.captchaToken = captchaToken;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public VerifyTO getVerifyTO() {
            return verifyTO;
        }

        public void setVerifyTO(VerifyTO verifyTO) {
            this.verifyTO = verifyTO;
        }
    }
}
