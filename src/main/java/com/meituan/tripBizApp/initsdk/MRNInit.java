/*
 * Runs MRN's setup as a fixed sequence of static calls. The Application goes to AppContextGetter
 * first. Then come the Horn config inits, of which only the FMP one takes the Application, then
 * the box-view monitor and the Flipper setup, and the revoke comes last. The task keeps none of
 * the results.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.config.MRNBridgeHornConfig;
import com.meituan.android.mrn.config.MRNBundleManageHornConfig;
import com.meituan.android.mrn.config.MRNFmpHornConfig;
import com.meituan.android.mrn.config.MRNPreLoadHornConfig;
import com.meituan.android.mrn.config.MRNReportHornConfig;
import com.meituan.android.mrn.debug.FlipperUtils;
import com.meituan.android.mrn.monitor.MRNBoxViewMonitor;
import com.meituan.android.mrn.utils.RevokeUtil;

/**
 * Sets up React Native pages (MRN): its Horn configs, then the revoke of bundles that Horn names.
 */
public class MRNInit extends InitTask {

    public MRNInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        AppContextGetter.setContext(application);
        MRNBridgeHornConfig.init();
        MRNReportHornConfig.init();
        MRNBundleManageHornConfig.init();
        MRNPreLoadHornConfig.init();
        MRNFmpHornConfig.init(application);
        MRNBoxViewMonitor.init();
        // Flipper gets the Application directly rather than reading it through AppContextGetter.
        FlipperUtils.initializeFlipper(application);
        // Removes the bundles that Horn's revoke list names for this app version.
        RevokeUtil.revoke(application);
    }
}
