/*
 * Serves as the serializable base of the login request types. It holds the captcha and the int
 * part type that the subclasses send as part_type in their post maps.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public abstract class BaseLoginInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String captcha;

    private int partType;

    public BaseLoginInfo() {
        // The no-arg form leaves captcha null and partType 0 until the setters run; createAccount
        // and createMobile rely on setPartType to fill the part type.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d745895977c4009a93fdc15d8cb3ae9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d745895977c4009a93fdc15d8cb3ae9", new Class[0], Void.TYPE);
        }
    }

    public BaseLoginInfo(String captcha, int partType) {
        // Both fields are set only in the else branch, so a dispatched call leaves them at null
        // and 0.
        if (PatchProxy.isSupport(new Object[]{captcha, new Integer(partType)}, this, changeQuickRedirect, false, "d220cb72740ca266598115700fcc17a5", 6917529027641081856L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{captcha, new Integer(partType)}, this, changeQuickRedirect, false, "d220cb72740ca266598115700fcc17a5", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.captcha = captcha;
            this.partType = partType;
        }
    }

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
