/*
 * Keeps one shared account store that moves login users into the SQLite table behind
 * SqlEpassportHelper. The single instance is built in a static initializer and takes its Context
 * from EPassportSDK, so the SDK must already hold a context when this class is first loaded.
 * Reading accounts first copies the user kept by BizPersistUtil into the table, then returns every
 * stored row.
 */
package com.meituan.epassport.plugins.datasource;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.BizPersistUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据插件 sqlite
 */
public class DataSourcePlugins {
    private static final DataSourcePlugins INSTANCE;

    public static DataSourcePlugins getInstance() {
        return INSTANCE;
    }

    static {
        INSTANCE = new DataSourcePlugins();
    }

    public DataSourcePlugins() {
        mContext = EPassportSDK.getInstance().getContext();
        mHelper = new SqlEpassportHelper(mContext);
    }

    private Context mContext;
    private SqlEpassportHelper mHelper;


    /**
     * 在工作线程存储
     */
    @WorkerThread
    public boolean addAccount(User user) {
        boolean result = false;
        // Users with an empty login are not saved, and the method returns false. Before saving,
        // the relative expire and refresh values are turned into absolute Unix seconds on the
        // passed object itself. For example, expireIn 7200 at now = 1000 s becomes 8200.
        if (!TextUtils.isEmpty(user.getLogin())) {
            user.setExpireIn((int) (user.getExpireIn() + System.currentTimeMillis() / 1000));
            user.setRefreshIn((int) (user.getRefreshIn() + System.currentTimeMillis() / 1000));
            result = mHelper.saveUser(user);
        }
        return result;
    }

    /**
     * 保存账户信息
     */
    public boolean changeAddAccountData(User user) {
        // The returned flag stays true whatever BizPersistUtil does.
        boolean result = true;
        BizPersistUtil.saveAccountInfo(mContext, user);
        return result;
    }

    /**
     * 获取所有账户
     */
    @WorkerThread
    public List<User> getAllUsers() {
        List<User> users = new ArrayList<>();
        User user = BizPersistUtil.getUser(mContext);
        // The persisted user is written into the table only when it has both a login and an access
        // token, so it shows up in the list read below.
        if (!TextUtils.isEmpty(user.getLogin()) && !TextUtils.isEmpty(user.getAccessToken())) {
            mHelper.saveUser(user);
        }
        users.addAll(mHelper.getAllUsers());
        return users;
    }

    /**
     * 清空所有账户
     */
    @WorkerThread
    public boolean clearAddAccount(Context context) {
        return mHelper.deleteAll();
    }
}
