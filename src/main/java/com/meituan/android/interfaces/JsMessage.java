/*
 * Mutable holder for a message's module, business and method names, its string payload and a
 * callback id. No setter validates its input, and any field never set reads back as null.
 */
package com.meituan.android.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

public class JsMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String businessName;
    private String callbackId;
    /**
     * The payload is kept as a single string and is not parsed here.
     */
    private String data;
    private String methodName;
    private String moduleName;

    public void setData(String data) {
        this.data = data;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return this.data;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public String getBusinessName() {
        return this.businessName;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public String getCallbackId() {
        return this.callbackId;
    }
}
