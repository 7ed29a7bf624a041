/*
 * Serializable holder for one int result, set by the constructor unless PatchProxy dispatches the
 * construction. It can be read and changed through the public field or through getResult and
 * setResult.
 */
package com.meituan.epassport.modules.password.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class PhoneResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int result;

    /**
     * When the call is dispatched, the else branch is skipped and result stays 0 until something
     * sets it.
     */
    public PhoneResult(int result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, "5db00c917fc2cfc24155449d0dafbda6", 6917529027641081856L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, "5db00c917fc2cfc24155449d0dafbda6", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.result = result;
        }
    }

    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
