/*
 * Static facade that keeps the signed-in account, its token and its need-change flags, plus
 * related accounts, saved-password accounts and recent login names, in stores taken from one data
 * store factory. Writes take a TokenBaseModel or a User, and reads rebuild those objects from the
 * current account store; only the TokenBaseModel form carries the need-change flags. Setting the
 * current account from either form also pushes its login onto a JSON list of recent logins.
 * switchUser parks the current account among the related accounts before installing the new one.
 * The version methods read and write one version number per store.
 */
package com.meituan.epassport.base.datastore;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.epassport.base.datastore.cip.CipDataStoreFactory;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EPassportPersistUtil {
    /**
     * Every method asks this factory for its store on each call; nothing is cached in this class.
     */
    private static IDataStoreFactory sDataStoreFactory = CipDataStoreFactory.INSTANCE;

    public static String getLogin() {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        return iAccountStore.getLogin();
    }

    public static String getToken() {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        return iAccountStore.getAccessToken();
    }

    public static String getRefreshToken() {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        return iAccountStore.getRefreshToken();
    }

    public static String getBizName() {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        return iAccountStore.getName();
    }

    public static String getContact() {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        return iAccountStore.getContact();
    }

    public static String getMaskMobile() {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        return iAccountStore.getMaskMobile();
    }

    public static List<Integer> getBgSources() {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        return iAccountStore.getBgSources();
    }

    public static int getRefreshIn() {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        return iAccountStore.getRefreshIn();
    }

    public static int getExpireIn() {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        return iAccountStore.getExpireIn();
    }

    public static void setAccountName(String login) {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        iAccountStore.setLogin(login);
    }

    public static void setBizName(String name) {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        iAccountStore.setName(name);
    }

    public static void setContact(String contact) {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        iAccountStore.setContact(contact);
    }

    public static void setBgSources(List<Integer> bgSources) {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        iAccountStore.setBgSources(bgSources);
    }

    /**
     * Only the access token is replaced; the refresh token, expiry, refresh interval and token ID
     * keep their old values, and flush is not called here.
     */
    public static void setToken(String accessToken) {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        iAccountStore.setAccessToken(accessToken);
    }

    /**
     * Writes the same five token fields as the token section of setAccount(TokenBaseModel), but it
     * does not call flush and has no null check on accessToken.
     */
    public static void setToken(AccessToken accessToken) {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        iAccountStore.setBizTokenID(accessToken.getBizTokenID());
        iAccountStore.setAccessToken(accessToken.getAccessToken());
        iAccountStore.setRefreshToken(accessToken.getRefreshToken());
        iAccountStore.setExpireIn(accessToken.getExpireIn());
        iAccountStore.setRefreshIn(accessToken.getRefreshIn());
    }

    /**
     * Each of the three sections is written only when present, so a model lacking, say,
     * getNeedChange() leaves the stored flags from the previous login untouched. A null model
     * returns before any store is touched. Otherwise flush runs once at the end, even when all
     * three sections were null.
     */
    public static void setAccount(TokenBaseModel tokenModel) {
        if (tokenModel == null) {
            return;
        }
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        AccountInfo accountInfo = tokenModel.getBizAcct();
        if (accountInfo != null) {
            iAccountStore.setAccountId(accountInfo.getId());
            iAccountStore.setLogin(accountInfo.getLogin());
            iAccountStore.setMaskMobile(accountInfo.getMaskMobile());
            iAccountStore.setName(accountInfo.getName());
            iAccountStore.setContact(accountInfo.getContact());
            iAccountStore.setBgSources(accountInfo.getBgSources());
            // The recent-login list is updated only when account info is present, since the login
            // comes from it.
            saveLoginAccountHistory(accountInfo.getLogin());
        }

        AccessToken accessToken = tokenModel.getAccessToken();
        if (accessToken != null) {
            iAccountStore.setBizTokenID(accessToken.getBizTokenID());
            iAccountStore.setAccessToken(accessToken.getAccessToken());
            iAccountStore.setRefreshToken(accessToken.getRefreshToken());
            iAccountStore.setExpireIn(accessToken.getExpireIn());
            iAccountStore.setRefreshIn(accessToken.getRefreshIn());
        }

        NeedChangeModel needChangeModel = tokenModel.getNeedChange();
        if (needChangeModel != null) {
            iAccountStore.setNeedChangePassword(needChangeModel.isNeedChangePassword());
            iAccountStore.setNeedChangeLogin(needChangeModel.isNeedChangeLogin());
            iAccountStore.setNeedChangeName(needChangeModel.isNeedChangeName());
            iAccountStore.setNeedChangeContact(needChangeModel.isNeedChangeContact());
            iAccountStore.setNeedBindMobile(needChangeModel.isNeedBindMobile());
            iAccountStore.setNeedChangeRepetition(needChangeModel.isNeedChangeRepetition());
        }
        iAccountStore.flush();
    }

    /**
     * Writes the account and token fields but not the need-change flags, which keep whatever was
     * stored before. The login is added to the recent-login list after flush.
     */
    public static void setAccount(User user) {
        if (user == null) {
            return;
        }
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        iAccountStore.setAccountId(user.getBizAcctId());
        iAccountStore.setLogin(user.getLogin());
        iAccountStore.setMaskMobile(user.getMaskMobile());
        iAccountStore.setName(user.getName());
        iAccountStore.setContact(user.getContact());
        iAccountStore.setBgSources(user.getBgSources());
        iAccountStore.setBizTokenID(user.getBizTokenID());
        iAccountStore.setAccessToken(user.getAccessToken());
        iAccountStore.setRefreshToken(user.getRefreshToken());
        iAccountStore.setExpireIn(user.getExpireIn());
        iAccountStore.setRefreshIn(user.getRefreshIn());
        iAccountStore.flush();

        saveLoginAccountHistory(user.getLogin());
    }

    /**
     * Always returns a model with all three parts filled from the store, even when no account has
     * been saved. It is the read side of setAccount(TokenBaseModel).
     */
    public static TokenBaseModel getTokenBaseModel() {
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();

        //account info
        final AccountInfo accountInfo = new AccountInfo();
        accountInfo.setId(iAccountStore.getAccountId());
        accountInfo.setLogin(iAccountStore.getLogin());
        accountInfo.setMaskMobile(iAccountStore.getMaskMobile());
        accountInfo.setName(iAccountStore.getName());
        accountInfo.setContact(iAccountStore.getContact());
        accountInfo.setBgSources(iAccountStore.getBgSources());

        //access token
        final AccessToken accessToken = new AccessToken(iAccountStore.getAccessToken(),
                iAccountStore.getRefreshToken(),
                iAccountStore.getExpireIn(), iAccountStore.getRefreshIn());
        // The AccessToken constructor takes only the four token values, so the token ID has to be
        // set separately.
        accessToken.setBizTokenID(iAccountStore.getBizTokenID());
        //need change model
        NeedChangeModel changeModel = new NeedChangeModel();
        changeModel.setNeedChangePassword(iAccountStore.getNeedChangePassword());
        changeModel.setNeedChangeLogin(iAccountStore.getNeedChangeLogin());
        changeModel.setNeedChangeName(iAccountStore.getNeedChangeName());
        changeModel.setNeedChangeContact(iAccountStore.getNeedChangeContact());
        changeModel.setNeedBindMobile(iAccountStore.getNeedBindMobile());
        changeModel.setNeedChangeRepetition(iAccountStore.getNeedChangeRepetition());

        TokenBaseModel tokenModel = new TokenBaseModel();
        tokenModel.setBizAcct(accountInfo);
        tokenModel.setAccessToken(accessToken);
        tokenModel.setNeedChange(changeModel);

        return tokenModel;
    }

    /**
     * Builds a new User from the stored fields on every call, with no need-change flags. The
     * result is never null, so callers test for an empty login to detect that no one is signed in.
     */
    public static User getAccount() {
        User user = new User();
        IAccountStore iAccountStore = sDataStoreFactory.getAccountStore();
        user.setBizAcctId(iAccountStore.getAccountId());
        user.setLogin(iAccountStore.getLogin());
        user.setMaskMobile(iAccountStore.getMaskMobile());
        user.setName(iAccountStore.getName());
        user.setContact(iAccountStore.getContact());
        user.setBgSources(iAccountStore.getBgSources());
        user.setBizTokenID(iAccountStore.getBizTokenID());
        user.setAccessToken(iAccountStore.getAccessToken());
        user.setRefreshToken(iAccountStore.getRefreshToken());
        user.setExpireIn(iAccountStore.getExpireIn());
        user.setRefreshIn(iAccountStore.getRefreshIn());

        return user;
    }

    /**
     * The related account is keyed by its login; a model with no account info or an empty login is
     * not stored.
     */
    public static void saveRelatedAccount(@NonNull TokenBaseModel tokenModel) {
        String login = tokenModel.getBizAcct() == null ? null : tokenModel.getBizAcct().getLogin();
        if (TextUtils.isEmpty(login)) {
            return;
        }
        sDataStoreFactory.getRelatedAccountStore().addAccount(login, tokenModel);
    }

    /**
     * The key is the user's login as it stands, with no empty check here.
     */
    public static void saveRelatedAccount(@NonNull User user) {
        sDataStoreFactory.getRelatedAccountStore().addAccount(user.getLogin(), user);
    }

    public static User getRelatedAccount(String login) {
        return sDataStoreFactory.getRelatedAccountStore().getAccount(login);
    }

    public static void removeRelatedAccount(String login) {
        sDataStoreFactory.getRelatedAccountStore().removeAccount(login);
    }

    /**
     * 获取所有User
     */
    public static Map<String, User> getAllAccounts() {
        final Map<String, User> userMap = sDataStoreFactory.getRelatedAccountStore().getAllAccounts();
        User currentUser = getAccount();
        if (!TextUtils.isEmpty(currentUser.getLogin())) {
            userMap.put(currentUser.getLogin(), currentUser);
        }
        return userMap;
    }

    /**
     * 切换User
     * 保存当前用户信息到RelatedAccount，置传入的user为当前用户
     */
    public static void switchUser(User user) {
        saveRelatedAccount(getAccount());
        setAccount(user);
    }

    public static HistoryAccountInfo getHistoryAccount(String login) {
        return sDataStoreFactory.getHistoryAccountStore().getAccount(login);
    }

    public static List<String> getAllHistoryAccountsByPassword() {
        // The keys are copied into a new list, so changing the result does not touch the store's
        // key set; the order is whatever the store's map iterates in.
        return new ArrayList<>(sDataStoreFactory.getHistoryAccountStore().getAllAccounts().keySet());
    }

    public static void saveHistoryAccount(String login, String password) {
        // The saved-password entry is keyed by login, so saving again for the same login goes
        // through addAccount with the same key.
        HistoryAccountInfo accountInfo = new HistoryAccountInfo(login, password);
        sDataStoreFactory.getHistoryAccountStore().addAccount(login, accountInfo);
    }

    public static void removeHistoryAccount(String login) {
        sDataStoreFactory.getHistoryAccountStore().removeAccount(login);
    }

    /**
     * 保存登录的用户
     */
    public static void saveLoginAccountHistory(String login) {
        if (TextUtils.isEmpty(login)) {
            return;
        }

        String loginAccountHistory = sDataStoreFactory.getLoginHistoryAccountStore().getLoginAccountHistory();
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        try {
            List<String> history = gson.fromJson(loginAccountHistory, type);
            // Gson returns null for a null or empty stored string, so the first login starts a
            // fresh list.
            if (history == null) {
                history = new LinkedList<>();
            }
            if (history.contains(login)) {
                // Removing the old entry first keeps each login in the list only once before it
                // goes back to the front.
                history.remove(login);
            }
            // 每次把最新登录的账号放列表前
            history.add(0, login);
            // 只保存最新5个用户登录记录
            List<String> loginAccountHistory1 = (history.size() > 5) ? history.subList(0, 5) : history;
            String historyAccount = gson.toJson(loginAccountHistory1);
            sDataStoreFactory.getLoginHistoryAccountStore().addLoginAccountHistory(historyAccount);
        } catch (Exception e) {
            LogUtils.error("saveLoginAccountToHistory", e);
        }
    }

    /**
     * 登录的用户
     * 最多只保存5个用户登录记录
     */
    public static List<String> getAllHistoryAccounts() {
        // Returns null both when nothing is stored and when parsing fails, so callers must handle
        // null as well as an empty list. The order and the limit of five come from
        // saveLoginAccountHistory.
        String loginAccountHistory = sDataStoreFactory.getLoginHistoryAccountStore().getLoginAccountHistory();

        if (TextUtils.isEmpty(loginAccountHistory)) {
            return null;
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> history = null;
        Gson gson = new Gson();
        try {
            history = gson.fromJson(loginAccountHistory, type);
        } catch (Exception e) {
            LogUtils.error("getAllHistoryAccounts", e);
        }

        return history;
    }

    /**
     * 清除登录保存密码账户历史信息
     */
    public static void clearHistoryAccounts() {
        // Clears only the saved-password store; the recent-login list and the current account are
        // left alone.
        sDataStoreFactory.getHistoryAccountStore().clear();
    }

    /**
     * 清除登录保存用户历史信息
     */
    public static void clearLoginHistoryAccounts() {
        // Clears only the recent-login list written by saveLoginAccountHistory.
        sDataStoreFactory.getLoginHistoryAccountStore().clear();
    }

    public static void clearAccount() {
        // Clears the current account, token and flags; related accounts and both history stores
        // keep their data.
        sDataStoreFactory.getAccountStore().clear();
    }

    public static void clearRelatedAccounts() {
        // Clears the related accounts filled by switchUser and saveRelatedAccount, without
        // touching the current account.
        sDataStoreFactory.getRelatedAccountStore().clear();
    }

    /**
     * The version store keeps one number for each of the four stores, with a get and a set for
     * each; this class only passes the values through and does not compare or migrate them.
     */
    public static int getAccountStoreVersion() {
        return sDataStoreFactory.getVersionStore().getAccountStoreVersion();
    }

    public static void setAccountStoreVersion(int version) {
        sDataStoreFactory.getVersionStore().setAccountStoreVersion(version);
    }

    public static int getLoginHistoryAccountStoreVersion() {
        return sDataStoreFactory.getVersionStore().getLoginHistoryAccountStoreVersion();
    }

    public static void setLoginHistoryAccountStoreVersion(int version) {
        sDataStoreFactory.getVersionStore().setLoginHistoryAccountStoreVersion(version);
    }

    public static int getHistoryAccountStoreVersion() {
        return sDataStoreFactory.getVersionStore().getHistoryAccountStoreVersion();
    }

    public static void setHistoryAccountStoreVersion(int version) {
        sDataStoreFactory.getVersionStore().setHistoryAccountStoreVersion(version);
    }

    public static int getRelatedAccountStoreVersion() {
        return sDataStoreFactory.getVersionStore().getRelatedAccountStoreVersion();
    }

    public static void setRelatedAccountStoreVersion(int version) {
        sDataStoreFactory.getVersionStore().setRelatedAccountStoreVersion(version);
    }

}
