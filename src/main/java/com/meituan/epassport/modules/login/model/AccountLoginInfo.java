/*
 * Carries a password login request and turns it into a string map of form fields. Instances come
 * from the constructor or from createAccount, which fills the fields and copies the part type from
 * the global account params. createPostMap then writes part_key, part_type, login, password and
 * remember_password, plus an isWaiMaiLogin entry when that flag is set. Captcha, inherited from
 * BaseLoginInfo, is stored but is never written to the map. The constructors, createPostMap and
 * createAccount first ask PatchProxy and, when a redirect is registered, use the dispatched call
 * in place of their own body.
 */
package com.meituan.epassport.modules.login.model;

import android.support.annotation.NonNull;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AccountLoginInfo extends BaseLoginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String partKey;

    private String login;

    private String password;

    /**
     * Sent as remember_password through String.valueOf; the four-argument createAccount sets it to
     * 0.
     */
    private int rememberPwd;

    private boolean isWaiMaiLogin;

    public AccountLoginInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd3e65b33f8a6c914730bb866675bb74", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd3e65b33f8a6c914730bb866675bb74", new Class[0], Void.TYPE);
        }
    }

    /**
     * Java runs super(captcha, partType) first, so captcha and partType are set even when
     * PatchProxy takes the call; only the four fields of this class are skipped in that case.
     */
    public AccountLoginInfo(String login, String partKey, String password, String captcha, int partType, int rememberPwd) {
        super(captcha, partType);
        if (PatchProxy.isSupport(new Object[]{login, partKey, password, captcha, new Integer(partType), new Integer(rememberPwd)}, this, changeQuickRedirect, false, "d7e1b87df7473b0b8f73a4c4fa0fde80", 6917529027641081856L, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{login, partKey, password, captcha, new Integer(partType), new Integer(rememberPwd)}, this, changeQuickRedirect, false, "d7e1b87df7473b0b8f73a4c4fa0fde80", new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.login = login;
            this.partKey = partKey;
            this.password = password;
            this.rememberPwd = rememberPwd;
        }
    }


    public int getRememberPwd() {
        return rememberPwd;
    }

    public void setRememberPwd(int rememberPwd) {
        this.rememberPwd = rememberPwd;
    }

    public String getPartKey() {
        return partKey;
    }

    public void setPartKey(String partKey) {
        this.partKey = partKey;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isWaiMaiLogin() {
        return isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean waiMaiLogin) {
        isWaiMaiLogin = waiMaiLogin;
    }

    @NonNull
    public Map<String, String> createPostMap() {

        // When a redirect is registered, the dispatched Map is returned as is; otherwise a fresh
        // HashMap is filled by the overload below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69ff24bd86fa639690e4292c2c27769f", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69ff24bd86fa639690e4292c2c27769f", new Class[0], Map.class);
        }
        return createPostMap(new HashMap<String, String>());
    }

    @NonNull
    public Map<String, String> createPostMap(Map<String, String> map) {

        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "05c4600b2c6053bd52d973c1c3b569d3", 4611686018427387904L, new Class[]{Map.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "05c4600b2c6053bd52d973c1c3b569d3", new Class[]{Map.class}, Map.class);
        }
        // Writes into the caller's map and returns that same map, so existing entries survive
        // unless one of the keys below overwrites them; a null map is replaced by a new HashMap.
        Map<String, String> resultMap = map;
        if (map == null) {
            resultMap = new HashMap<>();
        }

        resultMap.put("part_key", getPartKey());
        // Ints become decimal strings: partType 2 and rememberPwd 1 give "2" and "1". Login and
        // password go in unchanged, null included, which a HashMap accepts as a value.
        resultMap.put("part_type", String.valueOf(getPartType()));
        resultMap.put("login", getLogin());
        resultMap.put("password", getPassword());
        resultMap.put("remember_password", String.valueOf(getRememberPwd()));
        // The key is added only when the flag is true. When it is false nothing is removed, so an
        // isWaiMaiLogin entry already present in a passed-in map stays.
        if (isWaiMaiLogin()) {
            resultMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }

        return resultMap;
    }

    @NonNull
    public static AccountLoginInfo createAccount(String partKey, String login, String pwd, boolean isWaiMaiLogin) {

        if (PatchProxy.isSupport(new Object[]{partKey, login, pwd, new Byte(isWaiMaiLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c5c77e60dc5a5f004d3d950f20acfac9", 4611686018427387904L, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, AccountLoginInfo.class)) {
            return (AccountLoginInfo) PatchProxy.accessDispatch(new Object[]{partKey, login, pwd, new Byte(isWaiMaiLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c5c77e60dc5a5f004d3d950f20acfac9", new Class[]{String.class, String.class, String.class, Boolean.TYPE}, AccountLoginInfo.class);
        }
        // Delegates with rememberPwd 0, so the request sends remember_password "0".
        return createAccount(partKey, login, pwd, 0, isWaiMaiLogin);
    }

    @NonNull
    public static AccountLoginInfo createAccount(String partKey, String login, String pwd, int rememberPwd, boolean isWaiMaiLogin) {
        if (PatchProxy.isSupport(new Object[]{partKey, login, pwd, new Integer(rememberPwd), new Byte(isWaiMaiLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "3bf54818dae57032ab1ff2b07f1f6089", 4611686018427387904L, new Class[]{String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, AccountLoginInfo.class)) {
            return (AccountLoginInfo) PatchProxy.accessDispatch(new Object[]{partKey, login, pwd, new Integer(rememberPwd), new Byte(isWaiMaiLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "3bf54818dae57032ab1ff2b07f1f6089", new Class[]{String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, AccountLoginInfo.class);
        }
        // Built through the no-arg constructor and setters, so captcha stays null. The part type
        // is not a parameter; it is read from AccountGlobal.INSTANCE's account params at the time
        // of the call.
        AccountLoginInfo info = new AccountLoginInfo();
        info.setPartKey(partKey);
        info.setLogin(login);
        info.setPassword(pwd);
        info.setRememberPwd(rememberPwd);
        info.setWaiMaiLogin(isWaiMaiLogin);
        info.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        return info;

    }
}
