/*
 * Converts the stored login record to and from a flat string-keyed map. getUserInfo reads the
 * TokenBaseModel from EPassportPersistUtil and copies its token, account and need-change parts
 * under the key constants. setUserInfo builds a fresh TokenBaseModel from such a map and writes it
 * back through EPassportPersistUtil.setAccount. Both directions use the same key strings, so
 * renaming a key changes the map format that every caller sees.
 */
package com.meituan.epassport.base.mcsupport;

import com.google.gson.reflect.TypeToken;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.GsonUtil;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountAdapter implements IAccountAdapter {
    /**
     * When PatchProxy.isSupport reports a replacement for a method, that method returns
     * PatchProxy.accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These keys define the map format for both directions. Changing one alters what callers must
     * put into or read from the map.
     */
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private static final String KEY_REFRESH_TOKEN = "refreshToken";
    private static final String KEY_EXPIRE_IN = "expireIn";
    private static final String KEY_REFRESH_IN = "refreshIn";
    private static final String KEY_ID = "id";
    private static final String KEY_ACCOUNT = "accountLogin";
    private static final String KEY_NAME = "accountName";
    private static final String KEY_MOBILE = "maskMobile";
    private static final String KEY_CONTACT = "contact";
    private static final String KEY_BG_SOURCES = "bgSources";
    private static final String KEY_NEED_CHANGE = "needChangeTo";

    @Override
    public Map<String, Object> getUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "172df3595f6998f835e19572eb7af9ba", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "172df3595f6998f835e19572eb7af9ba");
        }
        TokenBaseModel tokenBaseModel = EPassportPersistUtil.getTokenBaseModel();
        Map<String, Object> userInfoMap = new HashMap<>();
        AccessToken accessToken = tokenBaseModel.getAccessToken();
        // Each group of keys is added only when its part of the model exists, so a missing part
        // shows up as absent keys rather than null values. For example, a model with a token but
        // no account and no need-change data yields exactly the four token keys.
        if (accessToken != null) {
            userInfoMap.put(KEY_ACCESS_TOKEN, accessToken.getAccessToken());
            userInfoMap.put(KEY_REFRESH_TOKEN, accessToken.getRefreshToken());
            userInfoMap.put(KEY_EXPIRE_IN, accessToken.getExpireIn());
            userInfoMap.put(KEY_REFRESH_IN, accessToken.getRefreshIn());
        }
        AccountInfo acc = tokenBaseModel.getBizAcct();
        if (null != acc) {
            userInfoMap.put(KEY_ID, acc.getId());
            userInfoMap.put(KEY_ACCOUNT, acc.getLogin());
            userInfoMap.put(KEY_NAME, acc.getName());
            userInfoMap.put(KEY_MOBILE, acc.getMaskMobile());
            userInfoMap.put(KEY_CONTACT, acc.getContact());
            userInfoMap.put(KEY_BG_SOURCES, acc.getBgSources());
        }
        NeedChangeModel needChange = tokenBaseModel.getNeedChange();
        if (needChange != null) {
            // The NeedChangeModel object itself is put into the map, not its separate fields.
            userInfoMap.put(KEY_NEED_CHANGE, needChange);
        }
        return userInfoMap;
    }

    @Override
    public boolean setUserInfo(Map<String, Object> userInfo) {
        if (PatchProxy.isSupport(new Object[]{userInfo}, this, changeQuickRedirect, false, "f0ffe315fecb0dbd9c9bb0ca36b7e40a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeQuickRedirect, false, "f0ffe315fecb0dbd9c9bb0ca36b7e40a");
        }
        // All sub-objects are created and attached up front, so the model has non-null parts even
        // if reading stops partway. The model is stored only once every field has been read.
        TokenBaseModel tokenBaseModel = new TokenBaseModel();
        AccessToken accessToken = new AccessToken();
        AccountInfo accountInfo = new AccountInfo();
        NeedChangeModel needChange = new NeedChangeModel();
        tokenBaseModel.setAccessToken(accessToken);
        tokenBaseModel.setBizAcct(accountInfo);
        tokenBaseModel.setNeedChange(needChange);
        // A value of the wrong type throws ClassCastException at its cast. The catch logs it and
        // the method returns false, and because setAccount is the last step, the failed call
        // persists nothing.
        try {
            accessToken.setAccessToken((String) userInfo.get(KEY_ACCESS_TOKEN));
            accessToken.setRefreshToken((String) userInfo.get(KEY_REFRESH_TOKEN));
            // Expiry values must be boxed Integers; a Long or String under these keys fails the
            // cast.
            accessToken.setExpireIn((Integer) userInfo.get(KEY_EXPIRE_IN));
            accessToken.setRefreshIn((Integer) userInfo.get(KEY_REFRESH_IN));
            accountInfo.setLogin((String) userInfo.get(KEY_ACCOUNT));
            accountInfo.setName((String) userInfo.get(KEY_NAME));
            accountInfo.setContact((String) userInfo.get(KEY_CONTACT));
            accountInfo.setMaskMobile((String) userInfo.get(KEY_MOBILE));
            accountInfo.setId((Integer) userInfo.get(KEY_ID));
            Type integerListType = new TypeToken<List<Integer>>() {
            }.getType();
            // bgSources is read as a JSON array string, for example "[1,2]", which GsonUtil parses
            // into a List<Integer> using the TypeToken above.
            accountInfo.setBgSources((List<Integer>) GsonUtil.fromJson((String) userInfo.get(KEY_BG_SOURCES), integerListType));
            // needChangeTo is not read from the map, so the stored model carries the empty
            // NeedChangeModel created above.
            EPassportPersistUtil.setAccount(tokenBaseModel);
            return true;
        } catch (Throwable throwable) {
            LogUtils.error("AccountAdapter", throwable);
        }
        return false;
    }
}
