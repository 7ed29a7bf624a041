/*
 * Wraps a server reply as a generic data payload plus a Status holding a numeric code and a
 * message. Callers read the payload through getData and judge the outcome through isSuccess,
 * getStatusMessage and getStatusCode. Each of these first lets a hot-patch dispatch supply the
 * result and otherwise derives it from the Status alone. A missing Status counts as failure, with
 * -1 as its code.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * API 返回结果
 */
@Keep
public class EPassportApiResponse<T> implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 服务器返回数据
     */
    private T data; //NOSONAR

    private Status status;

    /**
     * Both fields start null, so until setStatus runs, isSuccess is false and getStatusCode
     * returns -1.
     */
    public EPassportApiResponse() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55f67cd572a93848127e92d19ff5c66c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55f67cd572a93848127e92d19ff5c66c");
            return;
        }
        this.data = null;
        this.status = null;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Success needs a Status whose code is exactly 0. A Status whose code was never set also holds
     * 0, so it counts as success.
     */
    public boolean isSuccess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2eb6b98f3fcb98099ce2e35b610594b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2eb6b98f3fcb98099ce2e35b610594b")).booleanValue();
        }
        return status != null && status.code == 0;
    }

    /**
     * Falls back to defaultMessage when there is no Status or its message is null or empty. For
     * example, a message of "" with default "failed" returns "failed".
     */
    public String getStatusMessage(String defaultMessage) {
        Object[] objArr = {defaultMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6aa83e8193a70dcab9f8dd2e632632c5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6aa83e8193a70dcab9f8dd2e632632c5");
        } else if (status != null && !TextUtils.isEmpty(status.getMessage())) {
            return status.getMessage();
        } else {
            return defaultMessage;
        }
    }

    /**
     * Returns -1 when there is no Status, so a server code of -1 cannot be told apart from a
     * missing Status.
     */
    public int getStatusCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "678668badcb4c7c5fca77e5a2a24e274", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "678668badcb4c7c5fca77e5a2a24e274")).intValue();
        } else if (status != null) {
            return status.getCode();
        } else {
            return -1;
        }
    }

    /**
     * isSuccess reads code directly, since the outer class can access this nested class's private
     * field.
     */
    @Keep
    public static class Status implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
