/*
 * Carries session login data as a LoginBean of type 1: a short code, a long timestamp and the
 * strings key, salt, nonce, signature and extra, read and written through plain accessors. Its
 * fields match TokenBean's, and only the type passed to LoginBean tells the two apart.
 */
package com.sankuai.xm.login.beans;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SessionBean extends LoginBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * code is a short, so values wider than 16 bits must be narrowed by the caller.
     */
    private short code;
    private long timestamp;
    private String key;
    private String salt;
    private String nonce;
    private String signature;
    private String extra;

    public SessionBean() {
        // super sets type 1 before the patch check, so the type holds even when the constructor
        // body is redirected.
        super(1);
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f896db87e59782f5a37c2cff1690206d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f896db87e59782f5a37c2cff1690206d");
            return;
        }
        code = 0;
        timestamp = 0;
        key = null;
        salt = null;
        nonce = null;
        signature = null;
        extra = null;
    }

    public short getCode() {
        return code;
    }

    public void setCode(short code) {
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Unlike the other setters, this one has a patch check, so an installed patch can replace the
     * store and leave timestamp at its old value.
     */
    public void setTimestamp(long timestamp) {
        Object[] args = {Long.valueOf(timestamp)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d8c2cdfba446ae8e44f42dfc24150842", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d8c2cdfba446ae8e44f42dfc24150842");
            return;
        }
        this.timestamp = timestamp;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
