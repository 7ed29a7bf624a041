/*
 * Carries a verification request from the server: a type string, a request code and a flag for a
 * second verification stage. DataBaseModel.getNeedVerity returns it, and otherwise it is plain
 * state with getters and setters.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class NeedVerify implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 验证类型
     */
    private String verifyType;
    /**
     * 安全请求token
     */
    private String verifyRequestCode;
    /**
     * 是否二阶段验证
     */
    private boolean secondVerify;

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getVerifyRequestCode() {
        return verifyRequestCode;
    }

    public void setVerifyRequestCode(String verifyRequestCode) {
        this.verifyRequestCode = verifyRequestCode;
    }

    /**
     * Defaults to false when the data leaves it unset.
     */
    public boolean isSecondVerify() {
        return secondVerify;
    }

    public void setSecondVerify(boolean secondVerify) {
        this.secondVerify = secondVerify;
    }
}
