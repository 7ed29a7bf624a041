package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.meituan.tripBizApp.hybrid.WebEnvironment;
import com.sankuai.meituan.android.knb.KNBWebManager;

/**
 * Sets up the hybrid web container (KNB).
 */
public class KNBSdkInit extends InitTask {

    public KNBSdkInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        KNBWebManager.init(application, new WebEnvironment(application));
    }
}
