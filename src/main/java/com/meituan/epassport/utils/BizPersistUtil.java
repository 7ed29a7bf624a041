/*
 * Keeps the logged-in account, its tokens, tenant ids, recent account names and remembered
 * passwords in one private SharedPreferences file, all read and written through static methods.
 * Access tokens are stored AES-encrypted; a plaintext token left under the older key is moved to
 * the encrypted key on the next read by getTokenEncrypt, and every token save removes it. Expiry
 * and refresh times are stored as absolute epoch seconds computed when saved. The password history
 * is a JSON map keyed by account name and is pruned against the separate JSON list of recent
 * names, so a name must already be in that list (via saveAccountToHistory) for its password to be
 * kept. A stored version code chooses between the older string-valued password map and the newer
 * object-valued one.
 */
package com.meituan.epassport.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.AccountSavingInfo;
import com.meituan.epassport.modules.login.model.RefreshToken;
import com.meituan.epassport.modules.login.model.User;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BizPersistUtil {
    private static final String KEY_ACCT_ID = "account_id";
    private static final String KEY_PART_TYPE = "part_type";
    private static final String KEY_PART_KEY = "part_key";
    private static final String KEY_LOGIN = "account_login";
    private static final String FILE_NAME = "account_manager_sp";
    /**
     * Stored version codes below this mean the password history may be in the older string-valued
     * form; an unset code reads as 1, so an install that never saved a password counts as old
     * until saveAccountAndPwdToHistory writes a newer code.
     */
    private static final int OLD_VERSION_NUMBER = 2120;

    private static final String KEY_TOKEN_ENCRYPT = "account_token_encrypt";
    private static final String KEY_EXPIRE_IN  = "expire_in";
    private static final String KEY_REFRESH_IN  = "refresh_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    private static final String KEY_HOSTORY = "history_list";
    private static final String KEY_PASSWORD_HOSTORY = "password_history_list";

    private static final String KEY_TOKEN = "account_token";
    private static final String KEY_ISWEAKPASSWORD="account_isWeakPassword";
    private static final String KEY_SENSETIVE_INFO="key_sensetive_info";

    private static final String KEY_BINDED_TENANT_ID = "binded_tenant_id";
    private static final String KEY_LAST_TENANT_ID = "last_tenant_id";

    private static final String KEY_KEEPPASSWORD_STATUS = "keep_password_status";

    private static final String KEY_VERSION_CODE = "key_version_code";

    /**
     * A null user is ignored. Besides the individual keys, the whole User is written as JSON under
     * KEY_SENSETIVE_INFO, and getUser later takes the login, contact and name fields from that
     * snapshot.
     */
    public static void saveAccountInfo(Context context, User accountInfo) {
        if (accountInfo == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SENSETIVE_INFO, GsonUtil.toJson(accountInfo));
        editor.putInt(KEY_ACCT_ID, accountInfo.getBizAcctId());
        editor.putInt(KEY_PART_TYPE, accountInfo.getPartType());
        editor.putString(KEY_PART_KEY, accountInfo.getPartKey());
        editor.putString(KEY_LOGIN, accountInfo.getLogin());

        //将明文token转换为密文存入preference，同时将存储明文的preference删除
        editor.putString(KEY_TOKEN_ENCRYPT, encrypt(accountInfo.getAccessToken())).remove(KEY_TOKEN);
        editor.putInt(KEY_ISWEAKPASSWORD, accountInfo.getIsWeakPassword());
        editor.putString(KEY_REFRESH_TOKEN, accountInfo.getRefreshToken());
        // Stores an absolute time: expireIn 7200 saved at epoch second 1,700,000,000 stores
        // 1,700,007,200. A zero value leaves whatever was stored before.
        if (accountInfo.getExpireIn() != 0) {
            editor.putInt(KEY_EXPIRE_IN, (int)(accountInfo.getExpireIn() + System.currentTimeMillis() / 1000));
        }
        if (accountInfo.getRefreshIn() != 0) {
            editor.putInt(KEY_REFRESH_IN, (int)(accountInfo.getRefreshIn() + System.currentTimeMillis() / 1000));
        }
        // Only in ERP mode is the part key recorded as the last tenant id, which bindTenantId
        // later copies into the bound tenant key.
        if (AccountGlobal.INSTANCE.isERP()) {
            editor.putString(KEY_LAST_TENANT_ID, accountInfo.getPartKey());
        }

        // All puts and the removal of the plaintext token are written together; apply persists
        // them asynchronously.
        editor.apply();
    }

    /**
     * Unlike saveAccountInfo, both times are always written, so a zero expireIn or refreshIn
     * stores the current time itself. The argument is dereferenced, so it must not be null.
     */
    public static void refreshToken(Context context, RefreshToken refreshTokenInfo) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TOKEN_ENCRYPT, encrypt(refreshTokenInfo.getAccessToken())).remove(KEY_TOKEN);
        editor.putString(KEY_REFRESH_TOKEN, refreshTokenInfo.getRefreshToken());
        editor.putInt(KEY_EXPIRE_IN, (int)(refreshTokenInfo.getExpireIn() + System.currentTimeMillis() / 1000));
        editor.putInt(KEY_REFRESH_IN, (int)(refreshTokenInfo.getRefreshIn() + System.currentTimeMillis() / 1000));
        editor.apply();
    }

    public static void changeAccountName(Context context, String login) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LOGIN, login);
        editor.apply();
    }

    public static void changeIsWeakPassword(Context context, int isWeakPassword) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_ISWEAKPASSWORD, isWeakPassword);
        editor.apply();
    }


    /**
     * Builds the user from the individual keys with 0 or "" defaults; reading the token through
     * getTokenEncrypt may also migrate a plaintext token as a side effect. When the JSON snapshot
     * is present and parses, its login replaces the value read from KEY_LOGIN, along with the
     * contact and name fields.
     */
    public static User getUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        User accountInfo = new User(sp.getInt(KEY_ACCT_ID, 0), sp.getInt(KEY_PART_TYPE, 0), sp.getString(KEY_PART_KEY, ""), getTokenEncrypt(sp), sp.getString(KEY_LOGIN, ""), sp.getInt(KEY_ISWEAKPASSWORD, 0));
        accountInfo.setRefreshToken(getRefreshToken(context));
        String sensetiveInfo = sp.getString(KEY_SENSETIVE_INFO,"");
        if(!TextUtils.isEmpty(sensetiveInfo)){
            User sensetiveUser = GsonUtil.fromJson(sensetiveInfo,User.class);
            if(sensetiveUser != null){
                accountInfo.setLoginSensitive(sensetiveUser.getLoginSensitive());
                accountInfo.setLogin(sensetiveUser.getLogin());
                accountInfo.setContactSensitive(sensetiveUser.getContactSensitive());
                accountInfo.setContact(sensetiveUser.getContact());
                accountInfo.setName(sensetiveUser.getName());
                accountInfo.setNameSensitive(sensetiveUser.getNameSensitive());
            }
        }
        return accountInfo;
    }


    public static int getAcctId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_ACCT_ID, 0);
    }


    /**
     * Returns the decrypted token, or "" when none is stored; like getUser it may migrate a
     * plaintext token on the way.
     */
    public static String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return getTokenEncrypt(sp);
    }

    public static String getPartKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_PART_KEY, "");
    }


    public static String getLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_LOGIN, "");
    }


    public static int isWeakPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_ISWEAKPASSWORD, 0);
    }

    public static String getLastTenantId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_LAST_TENANT_ID, "");
    }

    /**
     * Removes the identity, token and expiry keys only; the JSON snapshot, tenant ids, account and
     * password history and keep-password flag stay. A null context does nothing.
     */
    public static void clearUser(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(KEY_ACCT_ID);
        editor.remove(KEY_PART_TYPE);
        editor.remove(KEY_PART_KEY);
        editor.remove(KEY_LOGIN);
        editor.remove(KEY_TOKEN);
        editor.remove(KEY_TOKEN_ENCRYPT);
        editor.remove(KEY_REFRESH_TOKEN);
        editor.remove(KEY_REFRESH_IN);
        editor.remove(KEY_EXPIRE_IN);
        editor.remove(KEY_ISWEAKPASSWORD);
        editor.apply();
    }

    /**
     * Copies the last tenant id recorded by saveAccountInfo; if none was recorded, "" is stored as
     * the bound id.
     */
    public static void bindTenantId(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        //把最后一次登录的tenant_id进行本地持久化
        editor.putString(KEY_BINDED_TENANT_ID, getLastTenantId(context));
        editor.apply();
    }

    public static String getBoundTenantId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_BINDED_TENANT_ID, "");
    }


    /**
     * Returns an absolute epoch-second time as saved, or 0 if none was stored; callers compare it
     * with the current time themselves.
     */
    public static int getExpireIn(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_EXPIRE_IN, 0);
    }


    public static int getRefreshIn(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_REFRESH_IN, 0);
    }

    public static String getRefreshToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_REFRESH_TOKEN, "");
    }

    public static void unbindTenantId(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(KEY_BINDED_TENANT_ID);
        editor.apply();
    }

    /**
     * Keeps a most-recent-first list without duplicates, capped at five. For example [a,b,c,d,e]
     * plus c gives [c,a,b,d,e], while plus f gives [f,a,b,c,d,e], cut to [f,a,b,c,d]. An empty
     * name is ignored, and a parse failure is logged and leaves the stored list unchanged.
     */
    public static void saveAccountToHistory(Context context, String accountName) {
        if(!TextUtils.isEmpty(accountName)) {

            SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            String hostoryAccountsJson = sharedPreferences.getString(KEY_HOSTORY, "");

            Gson gson = new Gson();
            Type helpedType = new TypeToken<List<String>>() { } .getType();

            try {
                // Gson returns null for the empty default string, which the next check turns into
                // a fresh list.
                List<String> accountList = gson.fromJson(hostoryAccountsJson, helpedType);

                if (accountList == null) {
                    accountList = new LinkedList<>();
                }

                if (accountList.contains(accountName)) {
                    accountList.remove(accountName);
                }

                accountList.add(0, accountName);

                if (accountList.size() > 5) {
                    accountList = accountList.subList(0, 5);
                }

                String json = gson.toJson(accountList);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(KEY_HOSTORY, json);
                editor.apply();
            } catch (Exception e) {
                EpassportPrint.e("BizUtil", "JsonSyntaxException", e);
            }
        }
    }

    /**
     * Returns null when nothing is stored or the JSON does not parse, so callers must check for
     * null.
     */
    public static List<String> getHistoryList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String hostoryAccountsJson = sharedPreferences.getString(KEY_HOSTORY, "");

        List<String> accountList = null;

        if(!TextUtils.isEmpty(hostoryAccountsJson)){
            Gson gson = new Gson();
            Type helpedType = new TypeToken<List<String>>() { } .getType();
            try {
                accountList = gson.fromJson(hostoryAccountsJson, helpedType);
            } catch (JsonSyntaxException ignored) {
                // ignored
            }
        }

        return accountList;
    }

    /**
     * When the stored version is below the threshold, the old password map is dropped once before
     * saving; writing the newer version code afterwards keeps the drop from repeating and makes
     * getPasswordOfUser read the new format.
     */
    public static void saveAccountAndPwdToHistory(Context context, AccountLoginInfo accountLoginInfo) {
        if(getVersionCode(context) < OLD_VERSION_NUMBER) {
            /* 1.清除旧版本保存的密码记录 */
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(KEY_PASSWORD_HOSTORY).apply();
        }
        saveAccountAndPwdToHistoryV2(context, accountLoginInfo);
        // 2.移动端版本更新
        saveVersionCode(context, 5911);
    }

    /**
     * Login and password must be non-null; if either is empty nothing is saved. With rememberPwd 0
     * the entry is still recorded with its flag but with an empty password; otherwise the password
     * is stored AES-encrypted.
     */
    public static void saveAccountAndPwdToHistoryV2(Context context, AccountLoginInfo accountLoginInfo) {
        if(accountLoginInfo == null) return;
        int rememberPwd = accountLoginInfo.getRememberPwd();
        String accountName = accountLoginInfo.getLogin().toString();
        String password = accountLoginInfo.getPassword().toString();

        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(password)) {
            return;
        }

        //将密码AES加密
        if(rememberPwd != 0) {
            password = AESUtil.encrypt(AESUtil.key, password);
        } else {
            password = "";
        }

        AccountSavingInfo accountInfoSaveFormat = new AccountSavingInfo(password, rememberPwd);

        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String hostoryAccountsJson = sharedPreferences.getString(KEY_PASSWORD_HOSTORY, "");

        Gson gson = new Gson();
        Type helpedType = new TypeToken<Map<String, AccountSavingInfo>>() { } .getType();

        try {
            Map<String, AccountSavingInfo> accountList = gson.fromJson(hostoryAccountsJson, helpedType);

            if (accountList == null) {
                accountList = new HashMap<>();
            }

            if (accountList.containsKey(accountName)) {
                accountList.remove(accountName);
            }
            //保存最新更新的account和对应的密码
            accountList.put(accountName, accountInfoSaveFormat);

            //取出host历史上保存的accountName
            List<String> historyAccounts = getHistoryList(context);

            if (historyAccounts == null) {
                return;
            }

            // Only entries whose names are still in the recent list survive, so passwords of names
            // pushed out of the five are dropped. For example, with history [f,a,b] and map
            // entries for a, f and z, the saved map holds a and f.
            Map<String, AccountSavingInfo> savingInfoMap = new HashMap<>();
            //对密码历史进行过滤，保留历史账户名对应的密码
            for(String historyAccount:historyAccounts) {
                if(accountList.containsKey(historyAccount)) {
                    savingInfoMap.put(historyAccount, accountList.get(historyAccount));
                }
            }

            // An empty filtered map is not written, so the previously stored map stays as it was.
            if (savingInfoMap.isEmpty()) {
                return;
            }

            String json = gson.toJson(savingInfoMap);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_PASSWORD_HOSTORY, json);
            editor.apply();
        } catch (Exception e) {
            EpassportPrint.e("BizUtil", "JsonSyntaxException", e);
        }
    }

    /**
     * In the old format the password comes from the string-valued map and the global keep-password
     * flag becomes 1 or 0, so a result is always returned; in the new format the result may be
     * null.
     */
    @Nullable
    public static AccountSavingInfo getPasswordOfUser(Context context, String accountName) {
        // 兼容旧版本记住密码
        if(getVersionCode(context) < OLD_VERSION_NUMBER) {
            String password = getPasswordOfUserV1(context, accountName);
            // 将旧密码兼容到新版本
            int rememberPwd = getKeepPasswordStatus(context) ? 1 : 0;
            return new AccountSavingInfo(password, rememberPwd);
        } else {
            return getPasswordOfUserV2(context, accountName);
        }

    }


    /**
     * Reads the older format, a map from name to encrypted password string, and returns the
     * decrypted password; a missing name, an empty store, an empty decryption or a parse error all
     * give "".
     */
    public static String getPasswordOfUserV1(Context context, String accountName) {
        if(TextUtils.isEmpty(accountName)) {
            return "";
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String hostoryAccountJson = sharedPreferences.getString(KEY_PASSWORD_HOSTORY, "");

        if(TextUtils.isEmpty(hostoryAccountJson)) {
            return "";
        }

        Gson gson = new Gson();
        Type helpedType = new TypeToken<Map<String, String>>() { } .getType();
        try {
            Map<String, String> accountList = gson.fromJson(hostoryAccountJson, helpedType);

            if (accountList.containsKey(accountName)) {
                //找到了保存的历史密码
                String password = accountList.get(accountName);
                //历史密码需经过AES解密
                password = AESUtil.decrypt(AESUtil.key, password);
                return TextUtils.isEmpty(password) ? "" : password;
            }
        } catch (JsonSyntaxException e) {
            return "";
        }
        return "";
    }

    /**
     * Returns null when the name is empty, nothing is stored, the name is absent or the JSON does
     * not parse; data still in the older string-valued form fails to parse as objects here and so
     * yields null. The password is decrypted only when the remember flag is non-zero, otherwise it
     * comes back as "".
     */
    @Nullable
    public static AccountSavingInfo getPasswordOfUserV2(Context context, String accountName) {
        if(TextUtils.isEmpty(accountName)) { return null; }

        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String hostoryAccountJson = sharedPreferences.getString(KEY_PASSWORD_HOSTORY, "");
        if(TextUtils.isEmpty(hostoryAccountJson)) { return null; }

        Gson gson = new Gson();
        Type helpedType = new TypeToken<Map<String, AccountSavingInfo>>() { } .getType();
        try {
            Map<String, AccountSavingInfo> accountList = gson.fromJson(hostoryAccountJson, helpedType);
            if (accountList.containsKey(accountName)) {
                AccountSavingInfo savingInfo = accountList.get(accountName);
                String password = savingInfo.getRememberPwd() != 0 ? AESUtil.decrypt(AESUtil.key, savingInfo.getPassword()) : "";
                return new AccountSavingInfo(password, savingInfo.getRememberPwd());
            }
        } catch (JsonSyntaxException ignored) {
            //ignore
        }
        return null;
    }


    /**
     * This flag is read only by the old-format branch of getPasswordOfUser to fill in rememberPwd.
     */
    public static void saveKeepPasswordStatus(Context context, Boolean keepPassword) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_KEEPPASSWORD_STATUS, keepPassword);
        editor.apply();
    }

    public static Boolean getKeepPasswordStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_KEEPPASSWORD_STATUS, false);
    }

    private static void saveVersionCode(Context context, int versionCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_VERSION_CODE, versionCode);
        editor.apply();
    }

    private static int getVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Defaults to 1 when unset, which is below OLD_VERSION_NUMBER and so selects the
        // old-format paths.
        return sp.getInt(KEY_VERSION_CODE, 1);
    }

    /**
     * The password map is always removed; the recent-names list only when asked. Account and token
     * keys are untouched.
     */
    public static void clearUserAndPwdList(Context context, boolean shouldAccountListClear) {

        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if(shouldAccountListClear) {
            editor.remove(KEY_HOSTORY);
        }
        editor.remove(KEY_PASSWORD_HOSTORY);
        editor.apply();
    }

    /**
     * Checks only that some password-map text is stored, not that it parses or holds any entry.
     */
    public static boolean isPwdExist(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String hostoryAccountJson = sharedPreferences.getString(KEY_PASSWORD_HOSTORY, "");
        return !TextUtils.isEmpty(hostoryAccountJson);
    }

    /**
     * Turns an empty or null AES result into "", so callers store "" rather than null.
     */
    private static String encrypt(String str) {
        String encryptStr = AESUtil.encrypt(AESUtil.key,str);
        return TextUtils.isEmpty(encryptStr)? "":encryptStr;
    }

    private static String decrypt(String str) {
        String decrypyedStr = AESUtil.decrypt(AESUtil.key,str);
        return TextUtils.isEmpty(decrypyedStr)? "":decrypyedStr;
    }

    /**
     * 为了兼容客户端升级后旧版本用户先将已有的明文存储的token转换为AES加密存储
     * @param sp shared_preference
     * @return 新版本存储在本地的token密文对应的真实token明文
     */
    private static String getTokenEncrypt(SharedPreferences sp) {
        // A non-empty plaintext token left by an older storage scheme is re-saved encrypted and
        // its plaintext key removed, so a read here also writes; the plaintext is returned
        // directly. Otherwise the ciphertext is decrypted, with an empty result normalized to ""
        // by decrypt.
        String token = sp.getString(KEY_TOKEN,"");
        if (!TextUtils.isEmpty(token)) {
            sp.edit().putString(KEY_TOKEN_ENCRYPT, encrypt(token)).remove(KEY_TOKEN).apply();
            return token;
        } else {
            token = decrypt(sp.getString(KEY_TOKEN_ENCRYPT,""));
            return token;
        }
    }

}
