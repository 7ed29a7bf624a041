/*
 * Holds the fields of an account-style login (code, user name, password, token, nickname, avatar
 * URL and email) as a LoginBean of type 0, exposed through plain getters and setters with no
 * checks.
 */
package com.sankuai.xm.login.beans;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountBean extends LoginBean{

    public static ChangeQuickRedirect changeQuickRedirect;

    private short code;
    private String userName;

    private String password;
    private String token;
    private String nickname;
    private String avatarUrl;
    private String email;

    public AccountBean() {
        // super(0) runs before the patch check, so the type is 0 even when a patch takes over the
        // rest of the constructor.
        super(0);
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "920f8f96a97fd7d423c5f44014b27217", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "920f8f96a97fd7d423c5f44014b27217");
            return;
        }
        // These set each field to the value Java already gives it, so a new bean reports code 0
        // and null for every string until set.
        code = 0;
        userName = null;
        password = null;
        token = null;
        nickname = null;
        avatarUrl = null;
        email = null;
    }

    public short getCode() {
        return code;
    }

    /**
     * code is a short, so a caller holding an int must cast it, and values outside -32768 to 32767
     * wrap.
     */
    public void setCode(short code) {
        this.code = code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
