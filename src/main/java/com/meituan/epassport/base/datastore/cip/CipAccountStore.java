/*
 * Persists the current account's fields in a key-value storage instance inherited from
 * BaseCipStore. Each field is written under a fixed key and read back with a fallback of 0, "" or
 * false. Every method except getNewVersion first asks PatchProxy whether a replacement exists; if
 * one does, it hands the call to accessDispatch instead of running its own body. The access token
 * passes through encrypt on write and decrypt on read, and the background-source list is stored as
 * one JSON string. A separate version number, kept through EPassportPersistUtil, goes with
 * compatible(), which calls importFromSp when given oldVersion 0.
 */
package com.meituan.epassport.base.datastore.cip;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.IAccountStore;
import com.meituan.epassport.base.utils.GsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements IAccountStore on top of BaseCipStore, and every read and write goes through the
 * inherited cipInstance. Instances therefore hold no account values in fields of their own.
 */
public class CipAccountStore extends BaseCipStore implements IAccountStore {
    /**
     * Static, so all instances share it; each method passes it to PatchProxy.isSupport to decide
     * whether that call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These strings are the persisted key names, and values already on a device are found only
     * under these exact names. Renaming one makes the earlier stored value unreachable through
     * this class.
     */
    private static final String KEY_ACCT_ID = "account_id";
    private static final String KEY_LOGIN = "account_login";
    private static final String KEY_NAME = "account_name";
    private static final String KEY_CONTACT = "account_contact";
    /**
     * Holds the output of encrypt, not the raw token; only setAccessToken and getAccessToken touch
     * this key, which keeps the encrypt/decrypt pairing intact.
     */
    private static final String KEY_TOKEN_ENCRYPT = "account_token_encrypt";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRE_IN = "expire_in";
    private static final String KEY_REFRESH_IN = "refresh_in";
    private static final String KEY_NEED_CHANGE_PASSWORD = "need_change_password";
    private static final String KEY_NEED_CHANGE_LOGIN = "need_change_login";
    private static final String KEY_NEED_CHANGE_CONTACT = "need_change_contact";
    private static final String KEY_NEED_CHANGE_REPETITION = "need_change_repetition";
    private static final String KEY_NEED_CHANGE_NAME = "need_change_name";
    private static final String KEY_NEED_BIND_MOBILE = "need_bind_mobile";
    /**
     * The whole list is kept as a single JSON string under this key rather than as separate
     * entries.
     */
    private static final String KEY_BG_SOURCE_LIST = "bg_source_list";
    private static final String KEY_BIZ_TOKEN_ID = "biz_token_id";
    private static final String KEY_MASK_MOBILE = "account_mask_mobile";

    /**
     * Passes the storage name to BaseCipStore. Because super() must come first, the base-class
     * setup runs even when the patch check below dispatches the constructor.
     */
    public CipAccountStore() {
        super("epassport_cip_account");
        // Nothing follows the check in the constructor, so a dispatched call only adds work and
        // needs no early return.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55966039593ecd12bee0b73c953d0d39", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55966039593ecd12bee0b73c953d0d39");
        }
    }

    @Override
    public void setAccountId(int id) {
        // Redirect pattern used by the methods below: the arguments are boxed into an Object
        // array, and if isSupport returns true the dispatched call replaces the body and the
        // method returns early.
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "37110c2d7e6854c9938c5f579368f666", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "37110c2d7e6854c9938c5f579368f666");
            return;
        }
        // Stored as an integer. getAccountId reads it back with 0 as the fallback, so a stored id
        // of 0 cannot be told apart from no id at all.
        cipInstance.setInteger(KEY_ACCT_ID, id);
    }

    @Override
    public void setLogin(String login) {
        if (PatchProxy.isSupport(new Object[]{login}, this, changeQuickRedirect, false, "310acbc7f3a3ca12a9cf859fc5ac6b2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{login}, this, changeQuickRedirect, false, "310acbc7f3a3ca12a9cf859fc5ac6b2d");
            return;
        }
        cipInstance.setString(KEY_LOGIN, login);
    }

    @Override
    public void setMaskMobile(String maskMobile) {
        if (PatchProxy.isSupport(new Object[]{maskMobile}, this, changeQuickRedirect, false, "390bee10290dad9ed322a038693c2729", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{maskMobile}, this, changeQuickRedirect, false, "390bee10290dad9ed322a038693c2729");
            return;
        }
        // The string is stored exactly as passed; this class applies no transformation to it.
        cipInstance.setString(KEY_MASK_MOBILE, maskMobile);
    }

    @Override
    public void setName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "9cb9bb6ea713fbdd1956b060b1b6b5f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "9cb9bb6ea713fbdd1956b060b1b6b5f3");
            return;
        }
        cipInstance.setString(KEY_NAME, name);
    }

    @Override
    public void setContact(String contact) {
        if (PatchProxy.isSupport(new Object[]{contact}, this, changeQuickRedirect, false, "b0ccdd016d3df5a1f25ae25602ce988f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contact}, this, changeQuickRedirect, false, "b0ccdd016d3df5a1f25ae25602ce988f");
            return;
        }
        cipInstance.setString(KEY_CONTACT, contact);
    }

    @Override
    public void setBgSources(List<Integer> bgSources) {
        if (PatchProxy.isSupport(new Object[]{bgSources}, this, changeQuickRedirect, false, "bb70fc4bb98e40b0d1b3655265bda40c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bgSources}, this, changeQuickRedirect, false, "bb70fc4bb98e40b0d1b3655265bda40c");
            return;
        }
        // Serialised with GsonUtil.toJson so that getBgSources can rebuild it with a List<Integer>
        // type. For example, a list holding 1 and 3 is written as the JSON array [1,3] and read
        // back as the same two integers.
        cipInstance.setString(KEY_BG_SOURCE_LIST, GsonUtil.toJson(bgSources));
    }

    @Override
    public void setBizTokenID(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "52886cb5414c259951415cb30c7beea8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "52886cb5414c259951415cb30c7beea8");
            return;
        }
        // Uses the same integer pattern as the account id; getBizTokenID falls back to 0 when
        // nothing was written.
        cipInstance.setInteger(KEY_BIZ_TOKEN_ID, id);
    }

    @Override
    public void setAccessToken(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, "6c635d07fbd3d375fef86c27dddcde0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, "6c635d07fbd3d375fef86c27dddcde0a");
            return;
        }
        // Only the encrypted form reaches storage. getAccessToken reverses it with decrypt, so the
        // inherited encrypt and decrypt must stay inverses for the round trip to return the
        // original token.
        cipInstance.setString(KEY_TOKEN_ENCRYPT, encrypt(token));
    }

    @Override
    public void setRefreshToken(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, "57850513b1978bb6fa1268191d2218a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, "57850513b1978bb6fa1268191d2218a6");
            return;
        }
        // Written exactly as given, so getRefreshToken returns it with no transformation.
        cipInstance.setString(KEY_REFRESH_TOKEN, token);
    }

    @Override
    public void setExpireIn(int seconds) {
        if (PatchProxy.isSupport(new Object[]{new Integer(seconds)}, this, changeQuickRedirect, false, "c2d987d34c15bb44508c4112f6ae0533", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(seconds)}, this, changeQuickRedirect, false, "c2d987d34c15bb44508c4112f6ae0533");
            return;
        }
        // Stores the raw number of seconds, and this class keeps no timestamp beside it, so the
        // value alone does not say when the period began.
        cipInstance.setInteger(KEY_EXPIRE_IN, seconds);
    }

    @Override
    public void setRefreshIn(int seconds) {
        if (PatchProxy.isSupport(new Object[]{new Integer(seconds)}, this, changeQuickRedirect, false, "f1af3eea0947e068a4202b0efccf4941", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(seconds)}, this, changeQuickRedirect, false, "f1af3eea0947e068a4202b0efccf4941");
            return;
        }
        cipInstance.setInteger(KEY_REFRESH_IN, seconds);
    }

    @Override
    public void setNeedChangePassword(boolean flag) {
        // For the dispatch argument array, the boolean is boxed as a Byte of 1 or 0; the value
        // actually stored below is still a real boolean.
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "adf34630ae86fb11fe3523435b67baa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "adf34630ae86fb11fe3523435b67baa3");
            return;
        }
        // Each flag has its own key, so setting one flag never changes another.
        cipInstance.setBoolean(KEY_NEED_CHANGE_PASSWORD, flag);
    }

    @Override
    public void setNeedChangeLogin(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ec98b336e2b2dfd8031bb7d0e733dd40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ec98b336e2b2dfd8031bb7d0e733dd40");
            return;
        }
        cipInstance.setBoolean(KEY_NEED_CHANGE_LOGIN, flag);
    }

    @Override
    public void setNeedChangeName(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1a9e2508fe3093937ff57e64f16f6b36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1a9e2508fe3093937ff57e64f16f6b36");
            return;
        }
        cipInstance.setBoolean(KEY_NEED_CHANGE_NAME, flag);
    }

    @Override
    public void setNeedChangeContact(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "885b0f9962aee90621ea1549e63d8c83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "885b0f9962aee90621ea1549e63d8c83");
            return;
        }
        cipInstance.setBoolean(KEY_NEED_CHANGE_CONTACT, flag);
    }

    @Override
    public void setNeedBindMobile(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b1d2744843fb4140375ef07d4b6b9729", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b1d2744843fb4140375ef07d4b6b9729");
            return;
        }
        cipInstance.setBoolean(KEY_NEED_BIND_MOBILE, flag);
    }

    @Override
    public void setNeedChangeRepetition(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b01d9c060f51e5f4c4d0791defe2a9d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b01d9c060f51e5f4c4d0791defe2a9d0");
            return;
        }
        cipInstance.setBoolean(KEY_NEED_CHANGE_REPETITION, flag);
    }

    @Override
    public int getAccountId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86040bca46e1e76bad99c3dd9a0fee3d", 4611686018427387904L)) {
            // Non-void methods return the dispatched result unboxed to the declared type, and the
            // cast requires that result to be an Integer.
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86040bca46e1e76bad99c3dd9a0fee3d")).intValue();
        }
        return cipInstance.getInteger(KEY_ACCT_ID, 0);
    }

    @Override
    public String getLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b6fa7a579d5473ca1cdcda6d75c04b9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b6fa7a579d5473ca1cdcda6d75c04b9");
        }
        // An absent login yields the "" fallback, and the other string getters behave the same
        // way.
        return cipInstance.getString(KEY_LOGIN, "");
    }

    @Override
    public String getMaskMobile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df79231d64ffa8bb541e56324e4b304a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df79231d64ffa8bb541e56324e4b304a");
        }
        return cipInstance.getString(KEY_MASK_MOBILE, "");
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04f85531cd15afb222c7cb0013679593", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04f85531cd15afb222c7cb0013679593");
        }
        return cipInstance.getString(KEY_NAME, "");
    }

    @Override
    public String getContact() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96d8928ae232c0ad04bb33c159c7c37a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96d8928ae232c0ad04bb33c159c7c37a");
        }
        return cipInstance.getString(KEY_CONTACT, "");
    }

    @Override
    public List<Integer> getBgSources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cb89e57d487550b2bf60bcd937e6201", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cb89e57d487550b2bf60bcd937e6201");
        }
        // The "" fallback doubles as the signal for "nothing stored", which TextUtils.isEmpty
        // tests below.
        String json = cipInstance.getString(KEY_BG_SOURCE_LIST, "");
        // Starts as a new mutable list, and that list is what callers get when nothing is stored.
        List<Integer> backgroundSources = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass captures List<Integer> so the parser knows the
            // element type; the unchecked cast relies on that type matching what setBgSources
            // wrote.
            backgroundSources = (List<Integer>) GsonUtil.fromJson(json, new TypeToken<List<Integer>>() {
            }.getType());
        }
        // A null parse result is replaced with Collections.emptyList(), which is immutable. So a
        // missing value returns a fresh ArrayList, while a stored value that parses to null
        // returns a list that rejects modification.
        return backgroundSources == null ? Collections.emptyList() : backgroundSources;
    }

    @Override
    public int getBizTokenID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e41bcb860987d25c3e690931e13aa19", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e41bcb860987d25c3e690931e13aa19")).intValue();
        }
        return cipInstance.getInteger(KEY_BIZ_TOKEN_ID, 0);
    }

    @Override
    public String getAccessToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0af9f5a3229d0cf8912ec9f79a731dfb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0af9f5a3229d0cf8912ec9f79a731dfb");
        }
        // Reads the ciphertext with "" as the fallback and always passes it through decrypt. What
        // an account without a stored token returns therefore depends on how decrypt handles "".
        String token = cipInstance.getString(KEY_TOKEN_ENCRYPT, "");
        return decrypt(token);
    }

    @Override
    public String getRefreshToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3af8801e487a0eb5836ca972e11389cf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3af8801e487a0eb5836ca972e11389cf");
        }
        return cipInstance.getString(KEY_REFRESH_TOKEN, "");
    }

    @Override
    public int getExpireIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e7ffdccc0c61977fdc890e1a2ebf201", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e7ffdccc0c61977fdc890e1a2ebf201")).intValue();
        }
        // Falls back to 0 when unset, so an expiry of 0 seconds and a missing one read the same;
        // getRefreshIn below behaves the same way.
        return cipInstance.getInteger(KEY_EXPIRE_IN, 0);
    }

    @Override
    public int getRefreshIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fba45fe17296030589271e523171f15d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fba45fe17296030589271e523171f15d")).intValue();
        }
        return cipInstance.getInteger(KEY_REFRESH_IN, 0);
    }

    @Override
    public boolean getNeedChangePassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e868252ac71486db9814c869776b44d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e868252ac71486db9814c869776b44d")).booleanValue();
        }
        // Every boolean flag falls back to false, so an account whose flag was never written reads
        // as not needing that action.
        return cipInstance.getBoolean(KEY_NEED_CHANGE_PASSWORD, false);
    }

    @Override
    public boolean getNeedChangeLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b16d2532270699caae243e08c7d8dc7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b16d2532270699caae243e08c7d8dc7")).booleanValue();
        }
        return cipInstance.getBoolean(KEY_NEED_CHANGE_LOGIN, false);
    }

    @Override
    public boolean getNeedChangeName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acfa34d6d5513f5e6815cdcd0a6e4847", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acfa34d6d5513f5e6815cdcd0a6e4847")).booleanValue();
        }
        return cipInstance.getBoolean(KEY_NEED_CHANGE_NAME, false);
    }

    @Override
    public boolean getNeedChangeContact() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3799fdee915a66c6b951a5c0e4105b92", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3799fdee915a66c6b951a5c0e4105b92")).booleanValue();
        }
        return cipInstance.getBoolean(KEY_NEED_CHANGE_CONTACT, false);
    }

    @Override
    public boolean getNeedBindMobile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "915fffce26990633dfc13e881a3a8aab", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "915fffce26990633dfc13e881a3a8aab")).booleanValue();
        }
        return cipInstance.getBoolean(KEY_NEED_BIND_MOBILE, false);
    }

    @Override
    public boolean getNeedChangeRepetition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ceefc242a1abc924075c3c6f563e4179", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ceefc242a1abc924075c3c6f563e4179")).booleanValue();
        }
        return cipInstance.getBoolean(KEY_NEED_CHANGE_REPETITION, false);
    }

    @Override
    public int getVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "360ccee66706dc6b97110b9adad9a67a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "360ccee66706dc6b97110b9adad9a67a")).intValue();
        }
        // The version comes from EPassportPersistUtil, not from this store's own keys, so it is
        // not tied to the key names declared above.
        return EPassportPersistUtil.getAccountStoreVersion();
    }

    @Override
    public void updateVersion(int newVersionCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newVersionCode)}, this, changeQuickRedirect, false, "d2a3c3b06b04dde1b824d7e1dfbac184", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newVersionCode)}, this, changeQuickRedirect, false, "d2a3c3b06b04dde1b824d7e1dfbac184");
        } else {
            // Records the new version via EPassportPersistUtil; the if/else has the same effect as
            // the early return used in the setters.
            EPassportPersistUtil.setAccountStoreVersion(newVersionCode);
        }
    }

    /**
     * Only oldVersion 0 runs the import branch. Any other oldVersion leaves storage untouched, and
     * newVersion is accepted but never consulted.
     */
    @Override
    public void compatible(int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "dce8a013f77fe73e781385425d175025", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "dce8a013f77fe73e781385425d175025");
        } else if (oldVersion == 0) {
            // Runs before the import, and its return value is not kept here.
            EPassportPersistUtil.getAllHistoryAccounts();
            // Hands the source name "account_manager_sp" to the inherited importFromSp, which
            // performs the actual copy into this store.
            importFromSp("account_manager_sp");
        }
    }

    /**
     * Has no PatchProxy check, unlike every other method here, so it always returns 1 and cannot
     * be redirected. For example, a stored version of 0 compared against this 1 corresponds to
     * compatible(0, 1), which takes the import branch.
     */
    @Override
    public int getNewVersion() {
        return 1;
    }
}
