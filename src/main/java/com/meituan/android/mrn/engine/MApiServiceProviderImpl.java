/*
 * One shared instance. get asks MapiServiceManager for the context's manager on every call and
 * returns its service, keeping no reference of its own.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.sankuai.network.MapiServiceManager;

/**
 * MRN's default MAPI service: the process's one MAPI service.
 */
public class MApiServiceProviderImpl {
    private static final MApiServiceProviderImpl INSTANCE = new MApiServiceProviderImpl();

    public static MApiServiceProviderImpl instance() {
        return INSTANCE;
    }

    public MApiService get(Context context) {
        return MapiServiceManager.getInstance(context).getService();
    }
}
