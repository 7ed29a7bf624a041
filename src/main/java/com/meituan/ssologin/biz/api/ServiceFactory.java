/*
 * Obtains NetService instances from the shared RetrofitManager, reading base URLs from the current
 * environment on each call: getService uses the SSO URL, getBackupService the IAM DC URL.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.EnvironmentManager;
import com.meituan.ssologin.retrofit.NetService;
import com.meituan.ssologin.retrofit.RetrofitManager;

public class ServiceFactory {

    public NetService getService() {
        return RetrofitManager.getInstance().getService(EnvironmentManager.getConfig().getSsonUrl());
    }

    public final NetService getBackupService() {
        return RetrofitManager.getInstance().getService(EnvironmentManager.getConfig().getIamDcUrl());
    }
}
