/*
 * Carries the state of a second verification step for the login models that extend it: a flag plus
 * a request code and a response code. Subclasses either call the three-argument constructor or
 * rely on the no-argument one, which leaves the flag false and both codes null.
 */
package com.meituan.epassport.base.login.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Description: base class, for second verify
 */
@Keep
public class BaseInfoNew implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean secondVerify;

    private String requestCode;

    private String responseCode;

    public BaseInfoNew() {
    }

    /**
     * Assigns the three fields only when no patch takes over. The subclasses shown pass false with
     * two empty strings, while MobileInfoNew's map constructor passes values read from its bundle.
     */
    public BaseInfoNew(boolean secondVerify, String requestCode, String responseCode) {
        Object[] objArr = new Object[3];
        objArr[0] = Byte.valueOf(secondVerify ? (byte) 1 : (byte) 0);
        objArr[1] = requestCode;
        objArr[2] = responseCode;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d2cf4b1501c1a2087cbc43a1f944599c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d2cf4b1501c1a2087cbc43a1f944599c");
            return;
        }
        this.secondVerify = secondVerify;
        this.requestCode = requestCode;
        this.responseCode = responseCode;
    }

    public boolean isSecondVerify() {
        return secondVerify;
    }

    public void setSecondVerify(boolean secondVerify) {
        this.secondVerify = secondVerify;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
