/*
 * Carries token login data as a LoginBean of type 2, with the same fields as SessionBean: a short
 * code, a long timestamp and the strings key, salt, nonce, signature and extra. Callers tell the
 * two beans apart by getType or instanceof, since neither adds other members.
 */
package com.sankuai.xm.login.beans;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TokenBean extends LoginBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    private short code;
    private long timestamp;
    private String key;
    private String salt;
    private String nonce;
    private String signature;
    private String extra;

    public TokenBean() {
        // Type 2 is fixed here before the patch check runs, so a redirected constructor still
        // yields a type-2 bean with default fields.
        super(2);
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "acbb5c3ad004a047d4124a32482065a9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "acbb5c3ad004a047d4124a32482065a9");
            return;
        }
        // Every field starts at 0 or null, the same state a new SessionBean has.
        code = 0;
        timestamp = 0;
        key = null;
        salt = null;
        nonce = null;
        signature = null;
        extra= null;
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
     * This is the only setter with a patch check; when a patch handles the call, this.timestamp is
     * not written.
     */
    public void setTimestamp(long timestamp) {
        Object[] args = {Long.valueOf(timestamp)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "aa09ded6b9e40fd593a0559bccef695d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "aa09ded6b9e40fd593a0559bccef695d");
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
