package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Sets up React Native pages (MRN).
 */
public class MRNInit extends InitTask {

    public MRNInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
