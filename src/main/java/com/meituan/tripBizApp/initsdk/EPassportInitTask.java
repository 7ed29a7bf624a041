package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Sets up the account SDK (EPassport).
 */
public class EPassportInitTask extends InitTask {

    public EPassportInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
